/*
 * Drives a form page inside a WebView so that a stored draft can be loaded into the form and
 * submitted. After start() has configured the WebView, shouldInterceptRequest routes requests.
 * Requests whose host is device.loaddraft, device.formsubmit or device.formsubmitted go to
 * handlers. Other requests are served from the response cache or, for offline-able forms, through
 * FormResponseHandler. The delayed executor works as a watchdog: navigation arms it, form
 * initialization arms a 15 second timer, and any device host request cancels it. Errors and
 * timeouts reach the FormSubmitClientStateHandler with the item id.
 */
package com.k2.workspace.features.outbox

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.eclipsesource.json.Json
import com.eclipsesource.json.JsonObject
import com.k2.domain.features.caching.AjaxRequestContents
import com.k2.domain.features.caching.FormRequestContextDTO
import com.k2.domain.features.caching.FormResponseHandler
import com.k2.domain.features.caching.JavaScriptClient
import com.k2.domain.features.caching.ResponseDto
import com.k2.domain.features.drafts.DraftsHelper
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.workspace.UserAgentManager
import com.k2.workspace.features.caching.FormsJavaScriptClient
import java.io.ByteArrayInputStream
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FormSubmitClient @Inject constructor(
        private val login: UserSessionRepository,
        private val jsClient: JavaScriptClient,
        private val responseHandler: FormResponseHandler,
        private val cachingRepo: CacheResponseRepository,
        private val delayedExecutor: DelayedExecutor,
        private val formNameExtractor: FormNameExtractor,
        private val logger: Logger,
        private val formInfoRepository: FormOfflineAbleRepository
) : WebViewClient() {
    /**
     * Every message to the form runtime, including the submit acknowledgement, is sent as a call
     * to this JavaScript function.
     */
    private val runtimeMethodPath = "SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime"
    private val methodParametersKey = "methodParameters"

    // Host names
    private val submitFormPath = "device.formsubmit"
    /**
     * isHostMatch compares these against a lowercased host, so they must stay lowercase.
     */
    private val loadDraftPath = "device.loaddraft"

    // Keys
    private val draftIdKey = "draftId"
    private val correlationIdKey = "correlationId"
    /**
     * The correlation id is read from the request's query string and echoed back next to the data
     * payload.
     */
    private val dataKey = "data"

    /**
     * These fields are assigned only in start(). Calling reportFailure, performManualSubmit or the
     * request handlers earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var webview: WebView
    private lateinit var itemId: String
    private lateinit var draftData: String
    private lateinit var initialUrl: String
    /**
     * Because this is nullable, callbacks that run before start() simply skip notifying.
     */
    private var stateHandler: FormSubmitClientStateHandler? = null

    /**
     * The script defines runtimeLoadDraft. It sends the draft straight to the top-level runtime,
     * then to each content-control-iframe whose src is neither about:blank nor a /Runtime/Form/
     * page. Each frame is polled every 150 ms until both documents are complete, and the draft is
     * sent 50 ms after that.
     */
    private val loadDraftScript = """var runtimeLoadDraft = function loadDraft(draftData) {
  CheckForValidReadyIFrames();
  function CheckForValidReadyIFrames() {
    var arrFrames = $(".content-control-iframe");
    arrFrames.each(function checkFrame(index, element){
    if (element.src != "about:blank" && !element.src.includes("/Runtime/Form/")) {
      if (element.contentWindow.document.readyState === "complete" && document.readyState === "complete") {
        setTimeout(function(){IFrameReady(element);}, 50);
      } else {
        setTimeout(function(){checkFrame(index, element);}, 150);
      }
    }
  });
  }
  function IFrameReady(element) {
    element.contentWindow.SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime(draftData);  
  }
  SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime(draftData);
}""";

    @SuppressLint("SetJavaScriptEnabled")
    fun start(initialUrl: String, webView: WebView, itemId: String, draftData: String, stateHandler: FormSubmitClientStateHandler) {
        this.initialUrl = initialUrl
        this.webview = webView
        this.itemId = itemId
        this.draftData = draftData
        this.stateHandler = stateHandler

        webView.settings?.javaScriptEnabled = true
        webView.settings?.domStorageEnabled = true
        webView.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView.settings?.userAgentString = UserAgentManager.getUserAgent(webView)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)


        // Once the form reports FormInitialized, the runtime has 15 seconds to reach a device host
        // before a timeout is reported.
        jsClient.addListener {
            if (it is JavaScriptClient.FormStateListener.FormInitialized) {
                this.delayedExecutor.executeDelayed(TimeUnit.SECONDS, 15) {
                    reportFailure("Request Timed Out")
                }
            }
        }

        // Submission failed
        this.delayedExecutor.setCompletion {
            // Uses the same message as the 15 second timer, so the state handler cannot tell the
            // two timeouts apart.
            reportFailure("Request Timed Out")
        }

        webView.addJavascriptInterface(jsClient as FormsJavaScriptClient, "interception")
    }

    private fun getQueryParam(key: String, urlString: String): String {
        try {
            val url = URL(urlString)
            val params = parseQueryParams(url)

            val value = params[key]
            if (value != null && !value.isEmpty()) {
                return value[0]
            }
        } catch (ignored: Exception) {
        }

        return ""
    }

    private fun isHostMatch(urlString: String, host: String): Boolean {
        try {
            val url = URL(urlString)
            // toLowerCase uses the default locale. A malformed URL falls through to false.
            return url.host.toLowerCase() == host
        } catch (ignored: Exception) {
        }
        return false
    }


    @Throws(UnsupportedEncodingException::class)
    private fun parseQueryParams(url: URL): Map<String, List<String>> {
        val queryPairs = LinkedHashMap<String, MutableList<String>>()
        val query = url.query
        val pairs = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }

        for (pair in pairs) {
            val idx = pair.indexOf('=')
            val key = if (idx > 0) URLDecoder.decode(pair.substring(0, idx), "UTF-8") else pair

            if (!queryPairs.containsKey(key)) {
                queryPairs[key] = LinkedList()
            }

            val value = if (idx > 0 && pair.length > idx + 1) URLDecoder.decode(pair.substring(idx + 1), "UTF-8") else null

            if (value != null) {
                queryPairs[key]!!.add(value)
            }
        }

        return queryPairs

    }

    private fun handleSubmitRequest(url: String, webView: WebView) {
        // shouldInterceptRequest runs off the UI thread, but WebView calls must run on the main
        // looper, so the work is posted there.
        Handler(Looper.getMainLooper()).post {
            val jsonObject = JsonObject()
            jsonObject.add("response", "submit_received")

            val corId = getQueryParam(correlationIdKey, url)

            val returnString = JsonObject()
            returnString.add(correlationIdKey, corId)

            // jsonObject has no methodParameters entry, so the else branch runs. A correlationId
            // of "abc" produces
            // sendToSmartFormsRuntime({"correlationId":"abc","data":{"response":"submit_received"}}).
            val body = jsonObject.get(methodParametersKey)
            if (body is JsonObject) {
                returnString.add(dataKey, body)
            } else {
                returnString.add(dataKey, jsonObject)
            }


            var script = String.format("%s(%s)", runtimeMethodPath, returnString.toString())
            println("YYY $script")
            script = String.format("%s(%s)", runtimeMethodPath, returnString.toString())
            webView.evaluateJavascript(script) {
            }
        }
    }

    private fun handleLoadDraftRequest(url: String, webView: WebView) {
        // A URL without a draftId fails immediately. The draft itself comes from start(), not from
        // the URL.
        Handler(Looper.getMainLooper()).post {
            var draftId = getQueryParam(draftIdKey, url)
            if (draftId.isEmpty()) {
                reportFailure("No Draft Id in url")
                return@post
            }

            val jsonRequestDraftData = draftData

            // The definition is queued before the call below. evaluateJavascript runs scripts in
            // order, so runtimeLoadDraft already exists when it is invoked.
            webView.evaluateJavascript(loadDraftScript) {
            }

            // Evaluate the script.
            try {
                val shortstring = JsonObject()
                shortstring.add(correlationIdKey, getQueryParam(correlationIdKey, url))
                // The draft data must be a JSON object. Invalid or non-object JSON throws here,
                // and the catch blocks report the error as a failure.
                val jsonString = Json.parse(jsonRequestDraftData)
                shortstring.add(dataKey, jsonString.asObject())

                val script = String.format("runtimeLoadDraft(%s);", shortstring.toString())
                webView.evaluateJavascript(script) { result ->
                    logInfo("Load draft done $result")

                    // Auto-submit happens only when the handler asks for it. Only the string
                    // result "false" counts as a failed submit.
                    if (stateHandler?.shouldSubmitOnLoad() == true) {
                        webView.evaluateJavascript("SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({'methodName':'performSubmit'})") { result ->
                            logInfo("Perform submit done. Result: $result")
                            if (result == "false") {
                                reportFailure("Issue submitting form")
                            }
                        }
                    }
                }
            } catch (oom: OutOfMemoryError) {
                oom.printStackTrace()

                reportFailure(oom.localizedMessage)
            } catch (ex: Exception) {
                ex.printStackTrace()

                reportFailure(ex.localizedMessage)
            } finally {
                System.gc()
            }

        }
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {

        val method = request.method
        val urlString = request.url.toString()
        val webView = view

        // The specific device hosts are checked before the generic "device." test, which matches
        // anywhere in the URL. Any other device URL gets no cache lookup or fetch.
        if (isHostMatch(urlString, loadDraftPath)) {
            logInfo("Loading $loadDraftPath url")
            // A bridge request means the runtime is responsive, so the pending timeout is
            // cancelled.
            delayedExecutor.cancel()
            handleLoadDraftRequest(urlString, webView!!)
            return null
        }

        if (isHostMatch(urlString, submitFormPath)) {
            logInfo("Loading $submitFormPath url")
            delayedExecutor.cancel()
            handleSubmitRequest(urlString, webView!!)

            return null
        }

        if (isHostMatch(urlString, formSubmittedPath)) {
            logInfo("Loading $formSubmittedPath url")
            delayedExecutor.cancel()
            stateHandler?.onFormSubmitted(itemId)

            return null
        }

        if (urlString.contains("device.")) {
            return null
        }

        val normalCachedResponse = buildCachedResponse(urlString, null)

        // On a cache miss, only offline-able forms are fetched through the response handler. If
        // that fetch fails, a failure is reported and null lets the WebView load the request
        // itself.
        if (normalCachedResponse == null && isFormUrl(DraftsHelper.stripDraftId(urlString))) {
            val requestHeaders = request.requestHeaders

            val formRequestContextDTO = FormRequestContextDTO(initialUrl, urlString, method, null, null, requestHeaders, jsClient)
            val remoteResponse = responseHandler.extractResponse(formRequestContextDTO)
            if (remoteResponse is FormResponseHandler.ExtractResponseResult.Success) {
                return toWebResourceResponse(remoteResponse.responseDto)
            } else {
                when (remoteResponse) {
                    is FormResponseHandler.ExtractResponseResult.Failure -> {
                        reportFailure(remoteResponse.exception.localizedMessage)
                    }
                    FormResponseHandler.ExtractResponseResult.ManualRedirectNeeded -> {
                        reportFailure("Manual Authentication Required")
                    }
                    else -> {
                    }
                }
            }
        }

        return normalCachedResponse
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        // Every HTTP auth challenge is answered with the session's stored credentials. A null
        // handler throws.
        handler!!.proceed(login.getUsername(), login.getPassword())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        // Every navigation calls schedule with 20 seconds. Returning false lets the WebView load
        // the URL itself.
        delayedExecutor.schedule(20, TimeUnit.SECONDS)

        return false
    }

    private fun buildCachedResponse(urlString: String, body: AjaxRequestContents?): WebResourceResponse? {
        // The draft id is stripped so that draft variants share cache entries. The body becomes
        // part of the key only when the stripped URL equals "AjaxCall.ashx" ignoring case. Callers
        // here pass null, so the body part is always "".
        val url = DraftsHelper.stripDraftId(urlString)
        val requestBody = if (url.equals("AjaxCall.ashx", true)) (body?.body ?: "") else ""

        return toWebResourceResponse(cachingRepo.findResponse(url, requestBody))
    }

    private fun toWebResourceResponse(responseDto: ResponseDto?): WebResourceResponse? {
        return responseDto?.let {
            val inputStream = ByteArrayInputStream(responseDto.pageContents)
            // Parameters are dropped from the MIME type, so "text/html; charset=utf-8" becomes
            // "text/html". mimeType must not be null.
            val response = WebResourceResponse(responseDto.mimeType!!.split(";")[0], responseDto.encoding, inputStream)
            inputStream.close()

            response
        }
    }

    private fun reportFailure(message: String) {
        // The handler is notified before logging. This relies on itemId having been set by
        // start().
        stateHandler?.onSubmitError(message, itemId)
        logError(message)
    }

    private fun isFormUrl(url: String): Boolean {
        // A URL counts as a form only when the form name extracted from it is registered as
        // offline-able.
        val formName = formNameExtractor.getFormName(url)
        return formInfoRepository.isOfflineAble(formName)
    }

    private val formSubmittedPath = "device.formsubmitted"

    private fun logInfo(message: String) {
        logger.logDebug(DevLoggingStandard.outboxCategory, "Form Submit Sync Service", message)
    }

    fun logError(message: String) {
        logger.logError(DevLoggingStandard.outboxCategory, "Form Submit Sync Service Error", message)
    }

    fun performManualSubmit() {
        // Triggers the runtime's submit whatever shouldSubmitOnLoad returns. It needs start() to
        // have set webview.
        webview.evaluateJavascript("SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({'methodName':'performSubmit'})") {

        }
    }
}
