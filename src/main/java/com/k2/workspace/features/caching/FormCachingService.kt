/*
 * Runs form caching in the background by loading each form URL into a 1×1 invisible WebView
 * attached through the WindowManager. FormCachingComponent drives the sequence: onCreate
 * dispatches StartCachingService, and the component answers through the FormCachingServiceView
 * callbacks (cacheForm, onFormCached, onNoMoreForms, onCachingFailed). Each load's completion
 * state from FormCachingWebViewClient is turned into dispatched actions.
 * CachingStateHolder.instance is shared state: its flag allows only one running cycle, and
 * currentItemUrl names the form being loaded. WebView work is posted to the main looper, and
 * event-bus events for network changes and cache clears stop or restart the cycle.
 */
package com.k2.workspace.features.caching

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.k2.domain.features.caching.CacheClearedEvent
import com.k2.domain.features.caching.CachingClientController
import com.k2.domain.features.caching.CachingCompletionStates
import com.k2.domain.features.caching.CachingStateHolder
import com.k2.domain.features.caching.service.CachingActions
import com.k2.domain.features.caching.service.FormCachingComponent
import com.k2.domain.features.caching.service.FormCachingServiceView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.other.events.CachingStartedEvent
import com.k2.domain.other.events.CachingStoppedEvent
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.NetworkUpdatedEvent
import com.k2.workspace.K2Application
import com.k2.workspace.UserAgentManager
import com.k2.workspace.features.cookies.WebkitCookieManagerProxy
import com.k2.workspace.features.forms.webview.CookieWebViewListener
import com.k2.workspace.injection.CachingModule
import java.net.CookieHandler
import java.net.CookiePolicy
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zendesk.suas.Store

class FormCachingService : Service(), FormCachingServiceView {

    companion object {
        /**
         * Does nothing unless the app's lifecycle callback reports the app in the background, so
         * caching never starts from the foreground.
         */
        fun startService(context: Context) {
            val application = context.applicationContext as K2Application
            if (application.lifecycleCallback.isInBackground()) {
                val serviceIntent = Intent(context, FormCachingService::class.java)
                serviceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startService(serviceIntent)
            }
        }

        fun stopService(context: Context) {
            val serviceIntent = Intent(context, FormCachingService::class.java)
            serviceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.stopService(serviceIntent)
        }
    }

    /**
     * Created lazily on the first form and reused for later forms; it is destroyed and nulled only
     * in onDestroy.
     */
    private var webView: WebView? = null
    private var windowManager: WindowManager? = null

    /**
     * Replaced on every load, so it always belongs to the most recent form URL.
     */
    private var webViewClient: FormCachingWebViewClient? = null

    /**
     * This is a started service only; returning null means nothing can bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @Inject
    lateinit var userSessionRepo: UserSessionRepository
    @Inject
    lateinit var cacheController: CachingClientController

    @Inject
    lateinit var cookieListener: CookieWebViewListener
    @Inject
    lateinit var eventBus: EventBus
    @Inject
    lateinit var store: Store
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var component: FormCachingComponent

    override fun onCreate() {
        // compareAndSetFlag(false, true) claims the single running slot atomically. If the flag is
        // already true, or another caller won the race, onCreate returns before injecting or
        // registering anything.
        if (CachingStateHolder.instance.flag == true ||
            !CachingStateHolder.instance.compareAndSetFlag(false, true)) return

        injectDependencies()
        eventBus.register(this)
        logMessage("Started")
        // The view is handed over before the first dispatch so that the component's callbacks
        // reach this instance.
        component.replaceView(this)
        component.dispatch(CachingActions.StartCachingService)
    }

    override fun onCachingFailed() {
        // Callbacks can arrive on any thread, so they are queued on the main looper.
        runOnUiThread {
            logMessage("Caching Failed. Stopping Service")
            shutdownService()
        }
    }

    override fun onNoMoreForms() {
        runOnUiThread {
            logMessage("No form to cache")
            shutdownService()
        }
    }

    override fun cacheForm(formUrl: String) {
        runOnUiThread {
            // Posted once per form, not once per service run.
            eventBus.post(CachingStartedEvent())
            logMessage(String.format(DevLoggingStandard.startedCachingForm, formUrl))
            startLoadingUrl(formUrl)
        }
    }

    override fun onFormCached() {
        runOnUiThread {
            // Replaces the finished form's page before the view is paused and cleared.
            webView?.loadUrl("about:blank")
            CachingStateHolder.instance.currentItemUrl = null
            releaseWebView()
            // Re-attaches this view before asking the component for the next form, which comes
            // back through cacheForm.
            component.attach(this)
            component.dispatch(CachingActions.GetNextFormToCache)
        }
    }

    /**
     * Only pauses and clears the view. The instance stays attached to the window so the next
     * startLoadingUrl can reuse it.
     */
    private fun releaseWebView() {
        Handler(Looper.getMainLooper()).post {
            if (webView != null) {
                webView?.stopLoading()
                webView?.onPause()
                webView?.removeAllViews()
            }
        }
    }

    override fun onDestroy() {
        logMessage("Stopped")

        //Mark as stopped
        cacheController.markStopped()
        CachingStateHolder.instance.currentItemUrl = null

        //Stop loading anything
        webView?.loadUrl("about:blank")
        webView?.stopLoading()
        webView?.onPause()
        webView?.removeAllViews()
        // A parent exists only if addView succeeded in createWebView. A caught exception there can
        // leave the view unattached.
        if (webView?.parent != null) {
            windowManager?.removeView(webView)
        }
        webView?.destroy()
        webView = null

        // Dispatched before unsubscribe so that the component still receives it.
        component.dispatch(CachingActions.StoppedCachingService)
        component.unsubscribe()

        // Clearing the flag lets a later onCreate claim the running slot again.
        CachingStateHolder.instance.flag = false
        eventBus.post(CachingStoppedEvent())
        eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * The full teardown happens in onDestroy, which runs after stopSelf.
     */
    private fun shutdownService() {
        CachingStateHolder.instance.currentItemUrl = null
        releaseWebView()
        stopSelf()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun startLoadingUrl(url: String) {
        Handler(mainLooper).post {
            // Set when the load is queued and cleared by onFormCached, shutdownService and
            // onDestroy.
            CachingStateHolder.instance.currentItemUrl = url

            if (webView == null) {
                createWebView()
            }

            webView?.settings?.javaScriptEnabled = true
            webView?.settings?.domStorageEnabled = true
            webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
            webView?.settings?.userAgentString = UserAgentManager.getUserAgent(webView)
            // Software rendering for the hidden 1×1 view.
            webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // A fresh client per URL means the completion block captures that form's URL for its
            // logs and actions.
            webView?.webViewClient = createWebViewClient(url)
            webView?.webChromeClient = WebChromeClient()

            webView?.loadUrl(url)
        }
    }

    private fun createWebViewClient(formUrl: String): WebViewClient {
        webViewClient = FormCachingWebViewClient(cacheController, userSessionRepo, logger,
            completionBlock = { state ->
                Handler(Looper.getMainLooper()).post {
                    when (state) {
                        is CachingCompletionStates.ExecuteJs -> {
                            webView?.evaluateJavascript(state.jsToExecute, null)
                        }

                        is CachingCompletionStates.Failure -> {
                            logFormattedEvent("Caching error on " + formUrl, formUrl)
                            // Failure and FatalFailure differ only in the boolean passed to
                            // CachingError: false here, true below.
                            component.dispatch(CachingActions.CachingError(formUrl, false))
                        }

                        is CachingCompletionStates.FatalFailure -> {
                            logFormattedEvent("Fatal Caching error on " + formUrl, formUrl)
                            component.dispatch(CachingActions.CachingError(formUrl, true))
                        }

                        is CachingCompletionStates.Success -> {
                            logFormattedEvent("Done Caching Form - " + formUrl, formUrl)
                            cookieListener.onWebViewReady(webView)
                            component.dispatch(CachingActions.FinishedCachingForm(formUrl))
                            // A success is reported both to the component, which advances the
                            // cycle, and to the app-wide store.
                            store.dispatch(CachingActions.CachedForm(formUrl))
                        }
                    }
                }
            })

        // Binds the new client to the current WebView and form URL, so the view must already
        // exist.
        webViewClient?.attachWebView(webView!!, formUrl)
        return webViewClient!!
    }

    private fun logFormattedEvent(msg: String, formUrl: String) {
        logger.logDebug(
            DevLoggingStandard.cachingService,
            DevLoggingStandard.formCachingService,
            msg, String.format(DevLoggingStandard.linkedItemMessage, formUrl)
        )
    }

    private fun injectDependencies() {
        (applicationContext as K2Application)
            .loggedInComponent.plus(CachingModule()).inject(this)
    }

    /**
     * After a 1000 ms delay it stops the current run, then starts the service again if the app is
     * still in the background.
     */
    private fun startServiceDelayed() {
        Handler().postDelayed({
            shutdownService()

            val application = applicationContext as K2Application
            if (application.lifecycleCallback.isInBackground()) {
                Companion.startService(this)
            }
        }, 1000)
    }

    /**
     * Runs each time a WebView is created. WebView cookies are accepted, and
     * WebkitCookieManagerProxy with ACCEPT_ALL is installed as the process-wide java.net
     * CookieHandler.
     */
    private fun configureCookies() {
        val myCookieManager = CookieManager.getInstance()
        myCookieManager.setAcceptCookie(true)
        CookieHandler.setDefault(
            WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL)
        )
    }

    /**
     * Always posts, even from the main thread, so the block runs after the current message
     * finishes.
     */
    private fun runOnUiThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { block() }
    }

    private fun createWebView() {
        try {
            webView = WebView(applicationContext)
            windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

            // The window is not touchable; the WRAP_CONTENT sizes are overridden to 1×1 below.
            val layoutParams = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT
            )

            layoutParams.gravity = Gravity.END or Gravity.TOP
            layoutParams.x = 0 // x position
            layoutParams.y = 0 // y position
            layoutParams.width = 1
            layoutParams.height = 1 // 1 pixel squared, invisible!
            webView?.visibility = View.INVISIBLE

            configureCookies()
            windowManager?.addView(webView, layoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logMessage(str: String) {
        logger.logDebug(
            DevLoggingStandard.cachingService, DevLoggingStandard.formCachingService,
            str
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cacheClearedEvent(cacheClearedEvent: CacheClearedEvent) {
        // Acts only when a WebView exists. Before the first form is loaded, a cache clear does not
        // stop the service.
        webView?.let {
            it.loadUrl("about:blank")
            if (CachingStateHolder.instance.flag == true) {
                shutdownService()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkChangeEvent(networkUpdatedEvent: NetworkUpdatedEvent) {
        // On reconnect, a restart is scheduled only if nothing is running and the app is in the
        // background. On disconnect, a running cycle is shut down.
        if (networkUpdatedEvent.isConnected) {
            // A null flag counts as not running, just like false.
            if (CachingStateHolder.instance.flag != true) {
                val application = applicationContext as K2Application
                if (!application.lifecycleCallback.isInBackground()) {
                    return
                }

                startServiceDelayed()
            }
        } else {
            if (CachingStateHolder.instance.flag == true) {
                shutdownService()
            }
        }
    }
}
