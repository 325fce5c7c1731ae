/*
 * Value holder for one AJAX request's method, body and URL strings.
 */
package com.k2.domain.features.caching

data class AjaxRequestContents(val method: String, val body: String, val url: String)
