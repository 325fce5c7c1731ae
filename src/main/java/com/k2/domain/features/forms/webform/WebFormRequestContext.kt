/*
 * Carries one request, together with the web form's state at that moment, into a request handler;
 * callers supply the URLs, method, item ID and runtime callback, while every other field has a
 * default.
 */
package com.k2.domain.features.forms.webform

import com.k2.domain.features.caching.AjaxRequestContents
import com.k2.domain.features.caching.FormRequestContents
import com.k2.domain.features.caching.JavaScriptClient
import java.util.Stack

data class WebFormRequestContext(
    val formUrl: String,
    val requestUrl: String,
    val method: String,
    val idOfItem: String,
    val additionalHeaders: Map<String, String> = emptyMap(),
    var javaScriptClient: JavaScriptClient? = null,
    val ajaxRequestContents: AjaxRequestContents? = null,
    val formRequestContents: FormRequestContents? = null,
    var isDoneLoading: Boolean = false,
    var userTouchedScreen: Boolean = false,
    var isRequestFromCaching: Boolean = false,
    var attachmentPathData: String? = null,
    var formHandlesSubmit: Boolean = false,
    var attachmentUploadData: Stack<AttachmentUploadDto> = Stack<AttachmentUploadDto>(),
    val runtimeCallback: (response:WebFormRuntimeCommands) -> Unit
)
