/*
 * Carries the outcome of submitting one sync item: its id, a success flag and optional error text.
 */
package com.k2.domain.features.sync

data class FormSubmittedEvent(
    val itemId: String,
    val error: String?,
    val success: Boolean,
)
