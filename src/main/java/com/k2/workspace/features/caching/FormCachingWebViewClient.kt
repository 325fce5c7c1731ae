/*
 * Routes a WebView's form loading through a caching controller. Requests to the form's host are
 * handed to the controller, and the bytes it returns become the WebView's response. attachWebView
 * starts caching with the completion callback. It also exposes the controller's JavaScript client
 * to the page under the name "interception", so it has to be called before the form loads. The
 * host of the first intercepted request becomes baseHost, which then decides which HTTP auth
 * requests get credentials and which navigations are allowed.
 */
package com.k2.workspace.features.caching

import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.k2.domain.features.caching.CachingClientController
import com.k2.domain.features.caching.CachingCompletionStates
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.user_session.UserSessionRepository

import java.io.ByteArrayInputStream
import java.util.Locale

import javax.inject.Inject

class FormCachingWebViewClient @Inject constructor(
  private val cacheController: CachingClientController,
  private val login: UserSessionRepository,
  val logger: Logger,
  private val completionBlock: ((success: CachingCompletionStates) -> Unit)
) : WebViewClient() {

  /**
   * Taken from the host of the first intercepted request with a URL and never reset, so one
   * instance serves a single host.
   */
  private var baseHost: String? = null

  private var webView: WebView? = null

  override fun onReceivedHttpAuthRequest(
    view: WebView?,
    handler: HttpAuthHandler?,
    host: String?,
    realm: String?
  ) {
    logMessage("Received http auth request", false)
    // Credentials go only to baseHost, compared case-insensitively. Until a request has been
    // intercepted, every auth request is cancelled.
    if (baseHost == null || !baseHost.equals(host, ignoreCase = true)) {
      logMessage("Http auth request from host $host not answered", true)
      handler!!.cancel()
      return
    }
    handler!!.proceed(login.getUsername(), login.getPassword())
  }

  override fun shouldInterceptRequest(
    view: WebView?,
    request: WebResourceRequest?
  ): WebResourceResponse? {
    if (request == null) {
      logMessage("Intercept Request is null", true)
      return null
    }

    if (request.url == null) {
      return null
    }

    if (baseHost == null) {
      baseHost = request.url.host
    }

    // This comparison is exact and case-sensitive, unlike the ignoreCase checks in the auth and
    // navigation handlers. Returning null lets the WebView load other hosts itself.
    if (request.url.host != baseHost) {
      return null
    }

    // Don't intercept any service calls to account - we don't want to intercept those calls or try
    // to fake their results
    if (request.url.toString().toLowerCase().contains("runtime/account")) {
      return null
    }

    // The page's own headers are discarded, so the controller sees only Accept-Language, for
    // example "en-US" for a US English device locale.
    request.requestHeaders?.clear()
    request.requestHeaders?.put("Accept-Language", Locale.getDefault().toLanguageTag())

    return fetchInterceptedResponse(
      request.url.toString(), request.method, request.requestHeaders
    )
  }

  override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
    logMessage("Should override url ${request.url}", false)
    // Returning true without loading blocks the navigation. Before baseHost is set, every URL is
    // loaded.
    if (baseHost != null && !baseHost.equals(request.url.host, ignoreCase = true)) {
      logMessage("Navigation to ${request.url} outside of form host not loaded", true)
      return true
    }
    // The target is loaded in this same view, so navigation on the form host stays under this
    // client.
    view.loadUrl(request.url.toString())
    return true
  }

  private fun fetchInterceptedResponse(
    url: String,
    method: String,
    headers: Map<String, String>
  ): WebResourceResponse? {
    logMessage("Intercept request: ($method) $url", false)

    val response = cacheController.interceptRequest(url, method, headers)
    if (response == null) {
      logMessage("Intercept request: No response received for request ($method) $url", true)
      return null
    }

    val stream = ByteArrayInputStream(response.pageContents)
    // Only the part of the MIME type before the first ";" is kept, so "text/html; charset=utf-8"
    // becomes "text/html". The encoding is passed separately.
    val webResponse = WebResourceResponse(
      response.mimeType!!.split(";")[0], response.encoding, stream
    )
    // Closing a ByteArrayInputStream has no effect, so the WebView can still read the bytes
    // afterwards.
    stream.close()
    return webResponse
  }

  fun attachWebView(webview: WebView, initialUrl: String) {
    this.webView = webview

    cacheController.startCaching(initialUrl, completionBlock)

    // The cast throws if the controller's JavaScript client is any other JavaScriptClient
    // implementation.
    this.webView?.addJavascriptInterface(
      cacheController.getJavaScriptClient() as FormsJavaScriptClient, "interception"
    )
  }

  private fun logMessage(message: String, isError: Boolean) {
    // Both branches tag the message with the controller's current form URL.
    if (isError) {
      logger.logError(
        DevLoggingStandard.cachingService,
        this::class.java.simpleName,
        message,
        String.format(DevLoggingStandard.linkedItemMessage, cacheController.getFormUrl())
      )
    } else {
      logger.logDebug(
        DevLoggingStandard.cachingService,
        this::class.java.simpleName,
        message,
        String.format(DevLoggingStandard.linkedItemMessage, cacheController.getFormUrl())
      )
    }
  }
}
