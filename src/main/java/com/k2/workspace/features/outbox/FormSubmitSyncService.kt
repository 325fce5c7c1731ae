/*
 * Runs a form submission in the background by loading the form URL into a 1x1 invisible WebView
 * that a started service attaches as an overlay window. The companion start method packs the URL,
 * draft data, draft id and item id into an intent, but only while the app is not in the
 * background. onStartCommand reads those extras and posts submitForm to the main looper, which
 * hands the WebView to FormSubmitClient and stops the service when the BackgroundSubmitHandler
 * callback fires. A shared FormSubmitStateHolder flag marks a submission in progress: onCreate
 * claims it, and onDestroy clears it after tearing down the WebView.
 */
package com.k2.workspace.features.outbox

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.k2.domain.features.drafts.DraftsHelper
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.FormSubmitStateHolder
import com.k2.domain.other.utils.addAllUrlParameters
import com.k2.workspace.K2Application
import com.k2.workspace.features.cookies.WebkitCookieManagerProxy
import com.k2.workspace.injection.CachingModule
import java.net.CookieHandler
import java.net.CookiePolicy
import javax.inject.Inject

/**
 * Submits a form in the background through a tiny, invisible WebView overlay
 */
class FormSubmitSyncService : Service() {

    @Inject
    internal lateinit var logger: Logger

    /**
     * Null until addOverlayView creates it and again after releaseWebView; submitForm recreates it
     * when it is missing.
     */
    private var webView: WebView? = null
    private var windowManager: WindowManager? = null
    @Inject
    internal lateinit var client: FormSubmitClient

    /**
     * Returning null means nothing can bind, so the service is only driven through startService.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        // Injected first, as onStartCommand and onDestroy use the logger and client either way.
        (applicationContext as K2Application).loggedInComponent
                .plus(CachingModule())
                .inject(this)

        // Only the caller that flips submitting from false to true attaches the overlay here;
        // otherwise submitForm attaches it.
        if (FormSubmitStateHolder.instance.getSubmitting() || !FormSubmitStateHolder.instance.compareAndSetSubmitting(false, true)) {
            // service is already running
            return
        }

        super.onCreate()

        addOverlayView()
    }

    override fun onDestroy() {
        log("Finishing Submit Sync Service")

        webView?.also {
            // Navigating to a blank page replaces the loaded form page before the view is
            // released.
            it.loadUrl("about:blank")
        }

        releaseWebView()

        // Clearing the flag lets the next onCreate win the compare-and-set and attach its own
        // overlay.
        FormSubmitStateHolder.instance.setSubmitting(false)
        super.onDestroy()
    }


    private fun releaseWebView() {
        // Runs within onDestroy: the view leaves the window and is destroyed with the service.
        webView?.let {
            it.removeAllViews()
            it.onPause()
            it.stopLoading()
            // The parent is null when addView failed or never ran, so removeView is only called
            // for a view that is actually attached.
            if (it.parent != null) windowManager?.removeView(it)
            it.destroy()
        }
        webView = null
    }

    fun log(message: String) {
        logger.logDebug(DevLoggingStandard.outboxCategory, "Form Submit Sync Service", message)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each missing extra becomes an empty string rather than null, so submitForm always
        // receives non-null values.
        val draftId: String = intent?.getStringExtra(DRAFT_ID_KEY) ?: ""
        val initialUrl: String = DraftsHelper.instance.appendDraftId(draftId, intent?.getStringExtra(URL_KEY)?.addAllUrlParameters() ?: "")
        val draftData = intent?.getStringExtra(DRAFT_DATA_KEY) ?: ""
        val itemId = intent?.getStringExtra(ITEM_ID_KEY) ?: ""

        log("Starting Submit Sync Service with initialUrl $initialUrl")
        submitForm(initialUrl, itemId, draftData)

        return super.onStartCommand(intent, flags, startId)
    }

    // Loads the form url in the overlay WebView; the service stops itself once the submit handler reports back
    @SuppressLint("SetJavaScriptEnabled")
    private fun submitForm(url: String, itemId : String, draftData : String) {
        // WebView must be created and driven on the UI thread, so the whole submission runs as a
        // posted task on the main looper.
        Handler(mainLooper).post {
            if (webView == null) {
                addOverlayView()
            }

            // A blank URL leaves nothing to submit, so the service asks to be stopped.
            if (url.isBlank()) {
                stopSelf()
            }

            // When the submit handler reports back, it stops the service, which triggers onDestroy
            // and frees the submitting flag.
            client.start(url, webView!!, itemId, draftData, BackgroundSubmitHandler {
                stopSelf()
            })

            // The client also acts as the WebViewClient, so it receives the page events for the
            // load that follows.
            webView?.webViewClient = client
            webView?.webChromeClient = WebChromeClient()
            webView?.loadUrl(url)
        }
    }

    private fun configureCookies() {
        CookieManager.getInstance().setAcceptCookie(true)
        // Points java.net cookie handling at WebkitCookieManagerProxy with an accept-all policy.
        CookieHandler.setDefault(WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL))
    }

    // Attaches a 1x1 invisible WebView as an overlay window
    private fun addOverlayView() {
        try {

            webView = WebView(applicationContext)
            windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // FLAG_NOT_TOUCHABLE keeps the overlay window from taking touch input away from
            // whatever is underneath.
            val params: WindowManager.LayoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT)
            // Place the WebView in the top end corner
            params.gravity = Gravity.TOP or Gravity.END
            params.x = 0
            params.y = 0
            // A 1x1 window combined with INVISIBLE visibility keeps the WebView out of sight while
            // it still loads pages.
            params.width = 1
            params.height = 1

            webView?.visibility = View.INVISIBLE

            configureCookies()
            windowManager?.addView(webView, params)
        } catch (e: Exception) {
            // A failure to attach is only printed; webView may already be assigned even though it
            // never reached the window.
            e.printStackTrace()
        }
    }


    companion object {

        const val URL_KEY = "FormSubmitSyncServiceURLKEY"
        const val DRAFT_DATA_KEY = "FormSubmitSyncServiceDRAFTDATAKEY"
        const val DRAFT_ID_KEY = "FormSubmitSyncServiceDRAFTIDKEY"
        const val ITEM_ID_KEY = "FormSubmitSyncServiceITEMIDKEY"

        fun start(context: Context, url: String, draftData: String, draftId: String, itemId: String) {
            // While the app is in the background, no service is started and the submission request
            // is dropped.
            if ((context.applicationContext as K2Application).lifecycleCallback.isInBackground()) {
                return
            }

            context.startService(Intent(context, FormSubmitSyncService::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(URL_KEY, url)
                    .putExtra(DRAFT_DATA_KEY, draftData)
                    .putExtra(DRAFT_ID_KEY, draftId)
                    .putExtra(ITEM_ID_KEY, itemId)
            )
        }
    }
}
