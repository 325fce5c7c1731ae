/*
 * Connects a web view that hosts an online form to the request-handling pipeline, and keeps
 * per-form state between calls. setupController must run first: it records the form URL and item
 * ID, and it registers a JavaScript client listener that caches the latest form and ajax request
 * contents. Each intercepted request is packaged with that cached state into a
 * WebFormRequestContext for WebFormRequestHandler. The runtime commands the handler emits are sent
 * back to the caller's callbacks or used to update attachment and submit state. While
 * overrideEnabled is set, page starts and URL navigations also pass through the attachment
 * download handler.
 */
package com.k2.domain.features.forms.webform

import com.eclipsesource.json.JsonObject
import com.k2.domain.features.caching.AjaxRequestContents
import com.k2.domain.features.caching.FormRequestContents
import com.k2.domain.features.caching.JavaScriptClient
import com.k2.domain.features.caching.JavaScriptClient.FormStateListener
import com.k2.domain.features.forms.webform.request_handlers.AttachmentDownloadRequestHandler
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import java.util.Stack
import javax.inject.Inject

class OnlineClientController @Inject constructor(
    private val requestHandler: WebFormRequestHandler,
    private val jsClient: JavaScriptClient,
    private val attachmentRequestHandler: AttachmentDownloadRequestHandler,
    private val logger: Logger
) {
    private var formRequestContents: FormRequestContents? = null
    private var ajaxRequestContents: AjaxRequestContents? = null
    private var currentUrl: String? = null
    private var idOfItem: String? = null
    /**
     * Also sent to handlers as isDoneLoading; while false, onPageStarted skips the attachment
     * handler and shouldOverrideUrlLoading returns false.
     */
    var overrideEnabled = false
    private var userClicked = false

    private var attachmentPathData: String? = null
    private var formHandlesSubmit = false
    /**
     * The same stack object is handed to every request context built, so pushes from
     * DidReceiveAttachmentData are visible through contexts already created, until
     * ResetAttachmentData swaps in a new stack.
     */
    private var attachmentUploadData: Stack<AttachmentUploadDto> = Stack<AttachmentUploadDto>()

    val javaScriptClient: JavaScriptClient?
        get() = jsClient

    fun shouldInterceptRequest(url: String,
                         method: String,
                         originalRequestHeaders: Map<String, String>,
                         jsCallback:(js: String) -> Unit,
                         addAnnotateImageCallback:(completeCallback:(JsonObject) -> Unit) -> Unit,
                         renewSessionCallback: (url: String, completeCallback:()->Unit) -> Unit,
                         stateCallback:((state: CallbackState) -> Unit)?,
                         allowDraftFileDownloadCallback: (readyCallback:() -> Unit) -> Unit
    ): WebFormResponseWrapper? {
        // A missing URL or item ID becomes an empty string, so a context can still be built before
        // setupController has run.
        return requestHandler.handle(
            WebFormRequestContext(
                formUrl = currentUrl ?: "",
                requestUrl = url,
                method = method,
                idOfItem = idOfItem ?: "",
                additionalHeaders = originalRequestHeaders,
                javaScriptClient = jsClient,
                ajaxRequestContents = ajaxRequestContents,
                formRequestContents = formRequestContents,
                isDoneLoading = overrideEnabled,
                userTouchedScreen = userClicked,
                attachmentPathData = attachmentPathData,
                formHandlesSubmit = formHandlesSubmit,
                attachmentUploadData = attachmentUploadData,
                runtimeCallback = {
                    when(it) {
                        is WebFormRuntimeCommands.ExecuteJavaScript -> jsCallback(it.jsToExecute)
                        is WebFormRuntimeCommands.OnImageAnnotationClicked -> addAnnotateImageCallback(it.imageAnnotationSelected)
                        is WebFormRuntimeCommands.RenewSession -> renewSessionCallback(it.renewSessionUrl, it.completeCallback)
                        is WebFormRuntimeCommands.FormHandlesSubmit -> { formHandlesSubmit = true; stateCallback?.invoke(CallbackState.FormHandlesSubmit) }
                        is WebFormRuntimeCommands.FormSubmitReceived -> stateCallback?.invoke(CallbackState.FormSubmitReceived)
                        is WebFormRuntimeCommands.FormSubmittedReceived -> stateCallback?.invoke(CallbackState.FormSubmittedReceived(it.itemId))
                        is WebFormRuntimeCommands.DraftLoadFailed -> stateCallback?.invoke(CallbackState.DraftLoadFailed)
                        is WebFormRuntimeCommands.GetAvailableMemory -> reportAvailableMemory(it.getMemoryCallback)
                        is WebFormRuntimeCommands.AllowDraftFileDownload -> allowDraftFileDownloadCallback(it.readyCallback)
                        is WebFormRuntimeCommands.TaskFormActionedOnForm -> stateCallback?.invoke(
                            CallbackState.TaskFormActionedOnForm)
                        is WebFormRuntimeCommands.DidReceiveAttachmentData-> {
                            // The path set by updateAttachmentPathData is dropped once its upload
                            // data arrives, so later contexts carry only the pushed entry.
                            attachmentPathData = null
                            attachmentUploadData.push(it.attachmentUploadDto)
                        }
                        is WebFormRuntimeCommands.ResetAttachmentData -> {
                            // Replacing the stack instead of emptying it leaves contexts built
                            // earlier holding the old entries.
                            attachmentUploadData = Stack<AttachmentUploadDto>()
                            attachmentPathData = null
                        }
                        is WebFormRuntimeCommands.ResetAjaxAndFormContents -> clearContents()
                        else -> {}
                    }
                }
            )
        )
    }

    private fun logMessage(message: String) {
        logger.logDebug(DevLoggingStandard.webview, "Online Controller", message)
    }

    fun setupController(url: String, itemId: String) {
        currentUrl = url
        idOfItem = itemId
        // Cleared for each new form because only a FormHandlesSubmit command sets it back to true.
        formHandlesSubmit = false

        // Each form or ajax request from the page overwrites the cached contents, and
        // ResetAjaxAndFormContents clears them, so a request context always carries the latest
        // contents or null.
        jsClient.addListener { listener ->
            when (listener) {
                is FormStateListener.FormRequestReceived -> {
                    formRequestContents = listener.formRequestContents
                }
                is FormStateListener.AjaxRequestReceived -> {
                    ajaxRequestContents = listener.ajaxRequestContents
                }
                is FormStateListener.DataRetrieved -> {
                }
                is FormStateListener.FormInitialized -> {
                }
            }
        }
        logMessage("Setting up controller with ID ($itemId) and url : $url")
    }

    private fun reportAvailableMemory(function: (memory: Int) -> Unit) {
        try {
            // Values are whole megabytes after integer division, for example max 512, total 256,
            // free 56: used is 200, and (512 - 200) * 0.8 = 249.6, reported as 249.
            val maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024
            val totalMemory = Runtime.getRuntime().totalMemory() / 1024 / 1024
            val freeMemory =  Runtime.getRuntime().freeMemory() / 1024 / 1024
            // Megabytes still obtainable by the heap, keeping a 20% margin
            val memoryAvailable = ((maxMemory - (totalMemory - freeMemory)) * 0.8).toInt()
            logMessage("Available memory : $memoryAvailable")
            function(memoryAvailable)
        } catch (e: Exception) {
            // The callback is still answered on failure, with 0, so the caller never waits without
            // a reply.
            function(0)
        }
    }

    /**
     * userClicked only takes the value of overrideEnabled at the moment this is called; no other
     * code here changes it.
     */
    fun syncUserClicked() {
        userClicked = overrideEnabled
    }

    fun onPageStarted(url: String) {
        currentUrl = url
        if (overrideEnabled) {
            // The handler's result is ignored and the empty runtime callback discards any commands
            // it emits.
            attachmentRequestHandler.handle(
                WebFormRequestContext(
                    formUrl = url,
                    requestUrl = url,
                    method = "",
                    idOfItem = "",
                    isDoneLoading = overrideEnabled,
                    userTouchedScreen = userClicked,
                    runtimeCallback = {

                    }
                )
            )
        }
    }

    /**
     * Kept until upload data arrives or a reset command clears it, and passed to each request
     * context in between.
     */
    fun updateAttachmentPathData(data: String) {
        attachmentPathData = data
    }

    private fun clearContents() {
        ajaxRequestContents = null
        formRequestContents = null
    }

    fun shouldOverrideUrlLoading(url: String): Boolean {
        return if (overrideEnabled) {
            logMessage("Override (User click : $userClicked) url loading $url")
            // The inner return exits the method directly, with whether the attachment pipeline
            // claimed the navigation.
            return attachmentRequestHandler.handle(
                WebFormRequestContext(
                    formUrl = currentUrl ?: "",
                    requestUrl = url,
                    method = "",
                    idOfItem = "",
                    isDoneLoading = overrideEnabled,
                    userTouchedScreen = userClicked,
                    runtimeCallback = {

                    }
                )
            ).wasHandledByRequestPipeline
        } else {
            false
        }
    }

}
