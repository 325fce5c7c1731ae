/*
 * Wraps a form request's contents as a single JSON string.
 */
package com.k2.domain.features.caching

data class FormRequestContents(val json: String)
