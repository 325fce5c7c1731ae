/*
 * Immutable pair of an action name and whether it can be batched.
 */
package com.k2.domain.data

data class CustomActionsDto(
        val Name: String,
        val Batchable: Boolean)
