/*
 * Runs a caching pass over a web form. The web view's requests go to interceptRequest, which
 * answers each one from local resources or from the response handler and stores the responses.
 * JavaScriptClient events count the form and ajax posts that are still outstanding. Two
 * DelayedExecutors decide when the pass ends: an 8-second idle timer (cachingExecutor) and, when
 * the server version is supported, a 30-second timeout that every intercepted request restarts.
 * startCaching must run first, and finishing happens in two phases: the page is first told to
 * click its attachments, then the held initial response is saved and Success or Failure is
 * reported.
 */
package com.k2.domain.features.caching

import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.request_handlers.AttachmentDownloadRequestHandler
import com.k2.domain.features.forms.webform.request_handlers.ResourcesRequestHandler
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.server.ServerInfoManager
import com.k2.domain.features.threading.DelayedExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CachingClientController @Inject constructor(
    private val responseHandler: FormResponseHandler,
    private val cacheResponseRepository: CacheResponseRepository,
    private val jsClient: JavaScriptClient,
    private val cachingExecutor: DelayedExecutor,
    private val cachingTimeOutExecutor: DelayedExecutor,
    private val logger: Logger,
    private val attachmentRequestHandler: AttachmentDownloadRequestHandler,
    private val resourceRequestHandler: ResourcesRequestHandler,
    private val serverInfoManager: ServerInfoManager
) {

    //    region Properties
    private var formRequestContents: FormRequestContents? = null
    /**
     * Request URL whose response is kept in initialResponse instead of being saved at once; it is
     * also the formUrl and the link in every log entry.
     */
    private var initialUrl: String? = null
    /**
     * Response to the initial URL, saved only in the final phase of finishCaching. While it is
     * set, request failures and timeouts still count as success.
     */
    private var initialResponse: ResponseDto? = null
    /**
     * Idle delay: when no new request arrives for 8000 ms, the idle timer calls finishCaching.
     */
    private val cachingDelayMillis: Long = 8 * 1000
    private val timeOutSeconds: Long = 30
    private var completionBlock: ((CachingCompletionStates) -> Unit)? = null
    /**
     * Set by any reported failure; it stops handleFormResponse from rearming the idle timer and
     * sends finishCaching straight to its final phase.
     */
    private var failed = false
    /**
     * False during the form phase and true once the attachment click script has been requested;
     * while true, intercepted requests go to the attachment handler.
     */
    private var downloadingAttachments = false
    /**
     * Posts announced by the page minus DataRetrieved events, and a value of 1 or more at finish
     * means failure. Example: two ajax posts and one DataRetrieved leave 1, so finishCaching
     * reports Failure.
     */
    private var pendingRequestCount = 0
    /**
     * Set by markStopped; finishCaching then returns without calling the completion block.
     */
    private var stopped = false
    /**
     * True when the server version is supported; it enables the 30-second timeout and finishing on
     * FormInitialized, and it stops ordinary requests from rearming the idle timer.
     */
    private var timeoutEnabled = false

    //    region Constants
    private val deviceUrlRegex = Regex("https://device.*[/][?].*")

    // Clicks every attachment element one second apart so each download request gets intercepted
    private val clickAttachmentsJs = "var ary = $(\".file-wrapper, .fileImage\");" +
            "var offset = 0;" +
            "ary.each(function(" +
            "index, element){" +
            "setTimeout(function(){" +
            "element.click();}, 1000 + offset);" +
            "offset += 1000;});"
    //    endregion

    //    endregion
    private val nextAjaxRequestContents = arrayListOf<AjaxRequestContents?>()

    /**
     * Resets all per-pass state so the controller can be reused, then wires the listener and the
     * executor completions. Nothing is scheduled here, so the timers start only with the first
     * intercepted request or JavaScript event.
     */
    fun startCaching(initialUrl: String, completionBlock: ((CachingCompletionStates) -> Unit)) {

        downloadingAttachments = false
        failed = false
        stopped = false
        formRequestContents = null
        nextAjaxRequestContents.clear()
        this.initialResponse = null
        this.initialUrl = initialUrl
        this.pendingRequestCount = 0
        timeoutEnabled = serverInfoManager.isServerVersionSupported()
        this.completionBlock = completionBlock

        // Posts announced by the page cancel the idle timer, so the pass cannot end while a post
        // is still waiting for its data.
        jsClient.addListener {
            when (it) {
                is JavaScriptClient.FormStateListener.FormRequestReceived -> {
                    pendingRequestCount++
                    formRequestContents = it.formRequestContents
                    cancelCachingExecutor()
                }
                is JavaScriptClient.FormStateListener.AjaxRequestReceived -> {
                    pendingRequestCount++
                    nextAjaxRequestContents.add(it.ajaxRequestContents)
                    cancelCachingExecutor()
                }
                is JavaScriptClient.FormStateListener.DataRetrieved -> {
                    // Each retrieved result closes one announced post and restarts the idle wait.
                    pendingRequestCount--
                    scheduleCachingTimeout()
                }
                is JavaScriptClient.FormStateListener.FormInitialized -> {
                    // With the timeout enabled, ordinary requests do not rearm the idle timer, so
                    // form initialization is what starts finishing.
                    if (timeoutEnabled) {
                        finishCaching()
                    }
                }
            }
        }

        cachingExecutor.setCompletion {
            finishCaching()
        }

        if (timeoutEnabled) {
            cachingTimeOutExecutor.setCompletion {
                // A timeout still counts as success once the initial page has loaded; otherwise it
                // reports Failure directly, without going through finishCaching.
                if (initialResponse != null) {
                    log("Caching timed out but initial response was successful for url: ${this.initialUrl}")
                    finishCaching()
                } else {
                    logger.logError(DevLoggingStandard.cachingService, this::class.java.simpleName, "Caching request timed out.", String.format(DevLoggingStandard.linkedItemMessage, this.initialUrl))
                    failed = true
                    this.completionBlock?.invoke(CachingCompletionStates.Failure)
                }
            }
        }
    }

    /**
     * Arms the idle timer only when the timeout is disabled, or when force is set for attachment
     * handling; with the timeout enabled, unforced calls do nothing.
     */
    private fun scheduleCachingTimeout(force: Boolean = false) {
        if (!timeoutEnabled || force) {
            cachingExecutor.schedule(cachingDelayMillis, TimeUnit.MILLISECONDS)
        }
    }

    fun markStopped() {
        stopped = true
    }

    fun getFormUrl(): String? = initialUrl

    fun getJavaScriptClient(): JavaScriptClient? = jsClient

    /**
     * Returns the response to give the web view, or null to let the request go through unchanged.
     * Every call cancels the idle timer and restarts the 30-second timeout, so the pass can only
     * end after requests stop arriving.
     */
    fun interceptRequest(url: String, method: String, originalRequestHeaders: Map<String, String>): ResponseDto? {
        cancelCachingExecutor()
        if (timeoutEnabled) {
            cachingTimeOutExecutor.cancel()
            cachingTimeOutExecutor.schedule(timeOutSeconds, TimeUnit.SECONDS)
        }

        if (url.contains(deviceUrlRegex)) {
            log("Request is a device method request. Url: $url")
            scheduleCachingTimeout()
            return null
        }

        var formRequestContent: FormRequestContents? = null
        var ajaxRequestContent: AjaxRequestContents? = null

        // A POST or OPTIONS request needs exactly one kind of announced contents: pending ajax
        // contents with no form contents, or form contents with no ajax contents. If both or
        // neither are present, the request is not handled.
        if (method.equals("POST", true) || method.equals("OPTIONS", true)) {
            when {
                (nextAjaxRequestContents.isNotEmpty() && formRequestContents == null) -> {
                    // If no pending ajax entry's URL is contained in this URL, ajaxRequestContent
                    // stays null and the request still goes on to handleFormResponse.
                    ajaxRequestContent = findAjaxRequest(url, true)
                    formRequestContents = null
                    log("Has ajax request contents url: $url")
                }
                (formRequestContents != null && nextAjaxRequestContents.isEmpty()) -> {
                    formRequestContent = formRequestContents
                    formRequestContents = null
                    log("Has form request contents url: $url")
                }
                else -> {
                    log("Has no ajax or form contents on post. Url: $url")
                    scheduleCachingTimeout()
                    return null
                }
            }
        }

        // In the attachment phase, requests are handed to the attachment handler instead of being
        // answered. The forced schedule keeps the idle timer running even with the timeout
        // enabled, so the pass ends 8 seconds after the last click's request.
        if (downloadingAttachments) {
            attachmentRequestHandler.handle(WebFormRequestContext(
                isRequestFromCaching = true,
                isDoneLoading = true,
                userTouchedScreen = true,
                formUrl = initialUrl!!,
                requestUrl = url,
                method = "",
                idOfItem = "",
                additionalHeaders = mapOf(),
                runtimeCallback = {} // no op
            ))
            scheduleCachingTimeout(true)
            log("Handling attachment click on url: $url")
            return null
        }

        // A locally served resource is returned only when the pipeline handled it and produced a
        // response; otherwise the request falls through to the response handler.
        resourceRequestHandler.loadLocalResponse(url)?.let {
            if (it.wasHandledByRequestPipeline && it.responseDto != null) {
                log("Response retrieved locally for url: $url")
                scheduleCachingTimeout()
                return it.responseDto
            }
        }

        return handleFormResponse(
            FormRequestContextDTO(
                formUrl = initialUrl ?: "",
                requestUrl = url,
                method = method,
                nextFormRequestContents = formRequestContent,
                nextAjaxRequestContents = ajaxRequestContent,
                originalHeaders = originalRequestHeaders,
                javaScriptClient = jsClient
            )
        )
    }

    private fun log(text: String) = logger.logDebug(DevLoggingStandard.cachingService, this::class.java.simpleName, text, String.format(DevLoggingStandard.linkedItemMessage, initialUrl))

    //    region Private
    private fun findAjaxRequest(url: String, andRemoveIt: Boolean): AjaxRequestContents? {
        // Matches the first non-null entry whose URL is a substring of the request URL; when
        // andRemoveIt is set, that entry is removed so it is used only once.
        val iter = nextAjaxRequestContents.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            if (item != null && url.contains(item.url)) {
                if (andRemoveIt) iter.remove()
                return item
            }
        }
        return null
    }

    /**
     * Maps each extraction result to a return value and a state change. Successes are stored and
     * returned, and offline or manual-redirect results end the pass with FatalFailure. An
     * exception fails the pass unless the initial response was already retrieved.
     */
    private fun handleFormResponse(formRequestContext: FormRequestContextDTO): ResponseDto? {
        val extractResponseResult: FormResponseHandler.ExtractResponseResult = responseHandler.extractResponse(formRequestContext)
        when (extractResponseResult) {
            is FormResponseHandler.ExtractResponseResult.Success -> {
                val responseDto: ResponseDto? = extractResponseResult.responseDto
                if (responseDto != null) {
                    // The initial form page is held until the pass ends; other responses are saved
                    // to the repository at once.
                    if (formRequestContext.requestUrl.equals(initialUrl, true)) {
                        log("Response retrieved remotely with a response and request is initial form url")
                        initialResponse = responseDto
                    } else {
                        log("Response retrieved remotely with a response. Storing request for url: ${formRequestContext.requestUrl}")
                        cacheResponseRepository.saveResponse(responseDto)
                    }
                    scheduleCachingTimeout()
                    return responseDto
                }
                log("Response retrieved remotely with a null response for url: ${formRequestContext.requestUrl}")
                scheduleCachingTimeout()
                return null
            }
            FormResponseHandler.ExtractResponseResult.FailureReturnNull -> {
                scheduleCachingTimeout()
                return null
            }
            FormResponseHandler.ExtractResponseResult.FailureOffline -> {
                logger.logError(
                    DevLoggingStandard.cachingService,
                    String.format(DevLoggingStandard.connectionOfflineForUrl, formRequestContext.requestUrl),
                    formRequestContext.method,
                    initialUrl ?: "No initial url",
                    String.format(DevLoggingStandard.linkedItemMessage, initialUrl)
                )

                println("Connection Offline ${formRequestContext.requestUrl}")
                // Both timers are cancelled so neither can call finishCaching after the fatal
                // result has been reported.
                failed = true
                cancelCachingExecutor()
                cachingTimeOutExecutor.cancel()
                completionBlock?.invoke(CachingCompletionStates.FatalFailure)
            }
            FormResponseHandler.ExtractResponseResult.ManualRedirectNeeded -> {
                logger.logError(
                    DevLoggingStandard.cachingService,
                    String.format(DevLoggingStandard.urlThrewException, formRequestContext.requestUrl, "Manual Authentication Required on Form"),
                    formRequestContext.method,
                    initialUrl ?: "No initial url",
                    formRequestContext.nextAjaxRequestContents?.body ?: "No Ajax Contents",
                    formRequestContext.nextFormRequestContents?.json ?: "No Form Contents",
                    String.format(DevLoggingStandard.linkedItemMessage, initialUrl)
                )

                println("Caching Error Manual Authentication Required ${formRequestContext.requestUrl}")
                failed = true
                cancelCachingExecutor()
                cachingTimeOutExecutor.cancel()
                completionBlock?.invoke(CachingCompletionStates.FatalFailure)
            }

            is FormResponseHandler.ExtractResponseResult.Failure -> {
                logger.logError(
                    DevLoggingStandard.cachingService,
                    String.format(DevLoggingStandard.urlThrewException, formRequestContext.requestUrl, extractResponseResult.exception),
                    formRequestContext.method,
                    initialUrl ?: "No initial url",
                    formRequestContext.nextAjaxRequestContents?.body ?: "No Ajax Contents",
                    formRequestContext.nextFormRequestContents?.json ?: "No Form Contents",
                    String.format(DevLoggingStandard.linkedItemMessage, initialUrl)
                )

                // Once the initial page is held, a failing sub-request is only logged and the pass
                // carries on.
                if (initialResponse != null) {
                    log("Response failed, but initial response was successful for url: ${formRequestContext.requestUrl}")
                    scheduleCachingTimeout()
                    return null
                }
                println("Caching Error Exception = ${extractResponseResult.exception.localizedMessage} ${formRequestContext.requestUrl}")
                failed = true
                cancelCachingExecutor()
                cachingTimeOutExecutor.cancel()
                completionBlock?.invoke(CachingCompletionStates.Failure)
            }
        }
        // The failure branches that fall through to here have set failed, so the idle timer is not
        // rearmed.
        if (!failed) scheduleCachingTimeout()
        return null
    }


    /**
     * Called by the idle timer, the timeout or FormInitialized, and it cancels the timeout first
     * so that the timeout cannot also report. A stopped pass ends silently and outstanding posts
     * mean Failure. Otherwise the first call starts the attachment phase and the next call reports
     * the result.
     */
    private fun finishCaching() {
        cachingTimeOutExecutor.cancel()
        if (stopped) {
            log("Caching service stopped prematurely")
            return
        }

        if (pendingRequestCount >= 1) {
            logger.logError(DevLoggingStandard.cachingService, this::class.java.simpleName, "Caching request timed out.", String.format(DevLoggingStandard.linkedItemMessage, initialUrl))
            log("Finished caching but failed")
            failed = true
            cancelCachingExecutor()
            completionBlock?.invoke(CachingCompletionStates.Failure)
            return
        }

        // Example: the first idle expiry with no failure sends the click script and rearms the
        // 8-second timer. When that timer fires, downloadingAttachments is true, so a held initial
        // response is saved and Success is reported.
        if (downloadingAttachments || failed) {
            if (initialResponse != null) {
                log("Done caching form. Has Initial Response: ${initialResponse != null}")
                cacheResponseRepository.saveResponse(initialResponse!!)
                completionBlock?.invoke(CachingCompletionStates.Success)
            } else {
                log("Finished caching but failed")
                completionBlock?.invoke(CachingCompletionStates.Failure)
            }
        } else {
            log("Finished Caching Form. Downloading Attachments Now")
            downloadingAttachments = true
            completionBlock?.invoke(CachingCompletionStates.ExecuteJs(clickAttachmentsJs))
            // Scheduled directly instead of through scheduleCachingTimeout, so the attachment
            // phase also ends when the timeout is enabled.
            cachingExecutor.schedule(cachingDelayMillis, TimeUnit.MILLISECONDS)
        }
    }

    private fun cancelCachingExecutor() {
        cachingExecutor.cancel()
    }
    //    endregion

}
