/*
 * Serves an online form's WebView by passing every request, link tap and page event to
 * OnlineClientController, then doing the work the controller asks of the app. initialize must run
 * before the page loads, because it binds the view, sets up the controller and installs the
 * JavaScript bridge; setCallbacks supplies the form view's listeners. Attachment downloads are
 * opened by a broadcast receiver, which is registered only after enableDownloadReceiver and once
 * an activity is set. A pending HTTP auth handler and the annotation callback are held between
 * calls, and release clears all held references and callbacks.
 */
package com.k2.workspace.features.forms.taskform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.webkit.HttpAuthHandler
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.eclipsesource.json.JsonObject
import com.k2.domain.features.forms.FormIdExtractor
import com.k2.domain.features.forms.webform.CallbackState
import com.k2.domain.features.forms.webform.OnlineClientController
import com.k2.domain.features.forms.webview.WebViewNavState
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.workspace.features.caching.FormsJavaScriptClient
import com.k2.workspace.features.common.Constants
import com.k2.workspace.features.forms.taskform.annotateimage.ImageFileHelper
import com.k2.workspace.features.forms.webview.CookieWebViewListener
import com.k2.workspace.features.lifecycle.K2Activity
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URI
import javax.inject.Inject

/**
 * The WebViewClient of an online form. Every request goes through OnlineClientController's
 * request pipeline; what the pipeline asks of the app (running script in the page, image
 * annotation, session renewal, form states, draft file downloads) is done here. Navigation and HTTP
 * auth go to the callbacks the form view sets.
 */
class OnlineWebViewClient @Inject constructor(
    private val login: UserSessionRepository,
    private val controller: OnlineClientController,
    private val cookieWebViewListener: CookieWebViewListener,
    private val logger: Logger,
    private val imageFileHelper: ImageFileHelper
) : WebViewClient() {

    /**
     * The receiver listens for this action and reads the file URI string stored under
     * openFileDataKey.
     */
    private val openFileAction = "android.intent.action.DOWNLOAD_COMPLETE"
    private val openFileDataKey = "ATTACHMENT_MANUAL_OPEN_FILE_DATA"
    // The request code the form view answers by opening the image picker for annotation.
    private val annotateImageRequestCode = 502

    /**
     * These references are set by initialize and setCallbacks and cleared by release, so each is
     * null before setup and after teardown.
     */
    private var webView: WebView? = null
    private var activity: K2Activity? = null
    private var authModel: com.k2.domain.features.forms.webview.WebView? = null
    private var permissionRequester: ((Int) -> Unit)? = null
    private var onNavStateChanged: ((WebViewNavState) -> Unit)? = null
    private var onProvideHttpAuthDetails: ((String, String) -> Unit)? = null
    private var onJsMessage: ((String) -> Unit)? = null
    private var onProvideCallback: ((CallbackState) -> Unit)? = null
    private var httpAuthHandler: HttpAuthHandler? = null
    private var annotateImageCallback: ((JsonObject) -> Unit)? = null
    private var formUrl = ""
    private var downloadReceiverEnabled = false
    /**
     * Non-null exactly while downloadReceiver is registered, and it holds the context used to
     * register, which is the one that must unregister it.
     */
    private var receiverContext: Context? = null

    /**
     * Opens a downloaded attachment that the form view hands on as a file URI.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the extra is ignored.
            val fileData = intent.getStringExtra(openFileDataKey) ?: return
            try {
                // URI(fileData) must be an absolute file: URI, otherwise File throws; the catch
                // below logs that failure, as it does an unknown FileProvider path.
                val file = File(URI(fileData))
                val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
                context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            } catch (e: Exception) {
                logError("Could not open attachment $fileData: ${e.message}")
            }
        }
    }

    /**
     * Until this is called, navigation events are dropped, link taps load normally and HTTP auth
     * falls back to authModel's dialog.
     */
    fun setCallbacks(
        onNavStateChanged: (WebViewNavState) -> Unit,
        onProvideHttpAuthDetails: (authHost: String, host: String) -> Unit,
        onJsMessage: (String) -> Unit,
        onProvideCallback: (CallbackState) -> Unit
    ) {
        this.onNavStateChanged = onNavStateChanged
        this.onProvideHttpAuthDetails = onProvideHttpAuthDetails
        this.onJsMessage = onJsMessage
        this.onProvideCallback = onProvideCallback
    }

    /**
     * Sets the controller up for this form: its item is the task serial in the url or else the
     * form's title.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initialize(
        webView: WebView,
        url: String,
        formTitle: String,
        authModel: com.k2.domain.features.forms.webview.WebView,
        activity: K2Activity,
        permissionRequester: (Int) -> Unit
    ) {
        this.webView = webView
        this.activity = activity
        this.authModel = authModel
        this.permissionRequester = permissionRequester
        formUrl = url
        // The controller's item is the second id extracted from the url, or the form title when
        // there is none.
        controller.setupController(url, FormIdExtractor.extractIds(url).second ?: formTitle)
        // The cast throws if the controller's client is not a FormsJavaScriptClient.
        webView.addJavascriptInterface(controller.javaScriptClient as FormsJavaScriptClient, "interception")
        webView.setOnTouchListener { _, _ ->
            controller.syncUserClicked()
            // Returning false leaves the touch to the WebView; the listener only records that the
            // user interacted.
            false
        }
        // This only registers if enableDownloadReceiver already ran, since registration needs both
        // the enabled flag and an activity.
        registerDownloadReceiver()
    }

    /**
     * The WebView calls this off the UI thread, so the script lambda posts evaluateJavascript to
     * the view.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        val wrapper = try {
            controller.shouldInterceptRequest(url, request.method, request.requestHeaders ?: emptyMap(),
                { js -> view.post { view.evaluateJavascript(js) { onJsMessage?.invoke(it) } } },
                { completeCallback ->
                    annotateImageCallback = completeCallback
                    // The callback waits in annotateImageCallback until handleAnnotatedImageResult
                    // consumes it; request code 502 makes the form view open the image picker.
                    permissionRequester?.invoke(annotateImageRequestCode)
                },
                { sessionUrl, completeCallback -> renewSession(view, sessionUrl, completeCallback) },
                { state -> onProvideCallback?.invoke(state) },
                { readyCallback ->
                    enableDownloadReceiver()
                    // The receiver is registered before readyCallback runs, so it is already in
                    // place when the pipeline continues.
                    readyCallback()
                })
        } catch (e: Exception) {
            logError("Intercept request failed for $url: ${e.message}")
            // A failed pipeline yields a null wrapper, so the request loads normally below.
            null
        }
        val response = wrapper?.responseDto
        if (response == null) {
            // A device.* call the pipeline answered gets an empty reply; anything else loads as usual.
            return if (wrapper?.wasHandledByRequestPipeline == true) WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0))) else null
        }
        // Only the media type is kept, e.g. "text/html; charset=utf-8" becomes "text/html"; null
        // contents give an empty body.
        return WebResourceResponse(response.mimeType?.split(";")?.get(0), response.encoding, ByteArrayInputStream(response.pageContents ?: ByteArray(0)))
    }

    /**
     * Attachment links are handled by the pipeline. Other links the user taps go to the form view
     * as a requested navigation, which loads them once any unsaved draft is dealt with.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (controller.shouldOverrideUrlLoading(url)) return true
        val navigate = onNavStateChanged
        // Redirects, subframe loads and loads without a user gesture return false, so the WebView
        // loads them itself.
        if (navigate == null || request.isRedirect || !request.isForMainFrame || !request.hasGesture()) return false
        navigate(WebViewNavState.RequestedNavigation(url))
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // formUrl tracks the current page, so an auth challenge reports the page it came from.
        formUrl = url
        controller.onPageStarted(url)
        // Overriding stays off from page start until onPageFinished turns it back on.
        controller.overrideEnabled = false
        onNavStateChanged?.invoke(WebViewNavState.StartedLoading(url))
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        controller.overrideEnabled = true
        cookieWebViewListener.onWebViewReady(view)
        onNavStateChanged?.invoke(WebViewNavState.FinishedLoading(url))
    }

    /**
     * The challenge waits for proceedAuth (the form's own host), authenticate or cancelAuth.
     */
    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String?) {
        // The handler is held until authenticate or cancelAuth answers it.
        httpAuthHandler = handler
        val askForAuth = onProvideHttpAuthDetails
        // The challenge host goes as authHost and the current form url as host.
        if (askForAuth != null) askForAuth(host, formUrl) else authModel?.showAuthenticateDialog(host)
    }

    // Signs in with the stored user name and password.
    fun proceedAuth() = authenticate(login.getUsername() ?: "", login.getPassword() ?: "")

    fun authenticate(username: String, password: String) {
        httpAuthHandler?.proceed(username, password)
        // Clearing the handler makes a second answer do nothing.
        httpAuthHandler = null
    }

    fun cancelAuth() {
        httpAuthHandler?.cancel()
        httpAuthHandler = null
    }

    // A file the user picked for an attachment control.
    fun sendData(path: String) = controller.updateAttachmentPathData(path)

    /**
     * The annotated image comes back from the annotation screen; its data goes to the page.
     */
    fun handleAnnotatedImageResult(resultCode: Int, data: Intent?) {
        val callback = annotateImageCallback ?: return
        // The callback is cleared before the checks, so a cancelled or failed result also drops it
        // and the page gets nothing.
        annotateImageCallback = null
        val path = data?.getStringExtra(Constants.imageAnnotatedFilenameKey)
        if (resultCode != Activity.RESULT_OK || path == null) return
        try {
            // If readImageJson returns null, the callback is not invoked.
            imageFileHelper.readImageJson(path)?.let(callback)
        } catch (e: Exception) {
            logError("Could not read annotated image: ${e.message}")
        }
    }

    fun enableDownloadReceiver() {
        downloadReceiverEnabled = true
        registerDownloadReceiver()
    }

    fun disableDownloadReceiver() {
        downloadReceiverEnabled = false
        // Unregistering only a registered receiver avoids the exception Android throws for a
        // receiver that is not registered.
        receiverContext?.unregisterReceiver(downloadReceiver)
        receiverContext = null
    }

    fun release() {
        // This runs first, while receiverContext still points at the registering context.
        disableDownloadReceiver()
        cancelAuth()
        webView?.setOnTouchListener(null)
        webView = null
        activity = null
        authModel = null
        permissionRequester = null
        annotateImageCallback = null
        onNavStateChanged = null
        onProvideHttpAuthDetails = null
        onJsMessage = null
        onProvideCallback = null
    }

    /**
     * Synchronized because enableDownloadReceiver can run on the request thread while initialize
     * runs on the UI thread; together with the receiverContext check, this prevents a double
     * registration.
     */
    @Synchronized
    private fun registerDownloadReceiver() {
        val context = activity ?: return
        if (downloadReceiverEnabled && receiverContext == null) {
            // Not exported, so other apps' broadcasts are not delivered to it.
            ContextCompat.registerReceiver(context, downloadReceiver, IntentFilter(openFileAction), ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverContext = context
        }
    }

    /**
     * Loads the session url in a WebView of its own; completeCallback runs once it has loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun renewSession(view: WebView, sessionUrl: String, completeCallback: () -> Unit) {
        // Posted because this is reached from the request thread, and a WebView has to be created
        // on the UI thread.
        view.post {
            val sessionView = WebView(view.context)
            sessionView.settings.javaScriptEnabled = true
            sessionView.webViewClient = object : WebViewClient() {
                // onPageFinished can fire more than once, for example after redirects, so the flag
                // makes completeCallback run once and destroys the view only once.
                private var done = false

                override fun onPageFinished(finishedView: WebView, url: String) {
                    if (done) return
                    done = true
                    finishedView.destroy()
                    completeCallback()
                }
            }
            sessionView.loadUrl(sessionUrl)
        }
    }

    /**
     * Every error is logged under the webview category with the "Online Client" source.
     */
    private fun logError(message: String) = logger.logError(DevLoggingStandard.webview, "Online Client", message)
}
