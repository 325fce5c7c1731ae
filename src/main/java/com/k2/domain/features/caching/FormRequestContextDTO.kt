/*
 * Input to FormResponseHandler.extractResponse, bundling URLs, method, original headers, and
 * optional next-request contents and script client.
 */
package com.k2.domain.features.caching

data class FormRequestContextDTO(
    val formUrl: String,
    val requestUrl: String,
    val method: String,
    val nextFormRequestContents: FormRequestContents?,
    val nextAjaxRequestContents: AjaxRequestContents?,
    val originalHeaders: Map<String, String>,
    val javaScriptClient: JavaScriptClient?
)
