/*
 * Contract for a script client that processes a page body for its URL, returning bytes, and
 * notifies added listeners of form events.
 */
package com.k2.domain.features.caching

interface JavaScriptClient {
    /**
     * Events passed to listeners; request events may carry null contents, and FormInitialized may
     * carry a null URL.
     */
    sealed class FormStateListener {
        data class FormInitialized(
            val url: String?,
            val contentControlCount: Int
        ) : FormStateListener()

        data class DataRetrieved(
            val readyState: Int
        ) : FormStateListener()

        data class FormRequestReceived(
            val formRequestContents: FormRequestContents?
        ) : FormStateListener()

        data class AjaxRequestReceived(
            val ajaxRequestContents: AjaxRequestContents?
        ) : FormStateListener()
    }

    fun process(body: ByteArray, url: String): ByteArray

    fun addListener(listener: (FormStateListener) -> Unit)
}
