/*
 * Hosts each subclass screen inside a shared base layout, runs an inactivity countdown with a
 * warning dialog, and drives automatic federated sign-in through a hidden WebView. onCreate
 * applies the theme before super.onCreate, inflates the subclass layout into the holder, and only
 * then calls initContent and looks up the caching and WebView views. The countdown is restarted by
 * every onUserInteraction call, cancelled in onPause, and hands expiry to K2AppLifecycleCallback.
 * Starting and finishing activities for results tells that callback about external activities,
 * except for request codes in handledResultCodes. The authInProgress and webViewCleared flags are
 * shared by the auth listener, the WebView client and the delayed cleanup blocks.
 */
package com.k2.workspace.features.lifecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.k2.domain.features.caching.CachingStateHolder
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.K2ThemeInterface
import com.k2.workspace.features.appconfig.colors.K2ThemePreference
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.auth.ExternalAuthListener
import com.k2.workspace.features.common.ActivityResultHandler
import com.k2.workspace.features.lifecycle.caching.CachingStatusMiniView
import javax.inject.Inject

@SuppressLint("Registered")
abstract class K2Activity : AppCompatActivity(), K2ThemeInterface {

    companion object {
        /**
         * Request codes in this set skip the lifecycle resume in startActivityForResult and the
         * suspend in onActivityResult; K2ResultsFragment checks the same set.
         */
        val handledResultCodes = intArrayOf(-1, 400, 401, 1000, 503, 504, 688)
    }

    /**
     * Resolved once in onCreate before super.onCreate, so themed views inflate with it; reading it
     * earlier throws because it is lateinit.
     */
    lateinit var themePackage: ThemePackage
        private set
    @Inject lateinit var activityResultHandler: ActivityResultHandler
    abstract fun getLayoutResId(): Int
    /**
     * At most one warning dialog is kept; each new one dismisses the previous one first.
     */
    private var timeoutDialog: AlertDialog? = null

    private var authListener: ExternalAuthListener? = null
    /**
     * Blocks a second auto sign-in while one is running; cleared by onPageFinished on the panel
     * URL or by the 5-second fallback.
     */
    private var authInProgress = false
    /**
     * Stops repeated WebView cleanups within one sign-in run; reset to false when the auth
     * listener starts a new run.
     */
    private var webViewCleared = false
    /**
     * Created lazily by getCachedView and maps view ids to their looked-up views.
     */
    var viewCache: HashMap<Int, View?>? = null

    private var activityHolder: FrameLayout? = null
    protected abstract fun initContent()
    private var cachingStatusView: CachingStatusMiniView? = null

    fun requestAppPermissions(activity: Activity, permissions: Array<String>) {
        val appReference = applicationContext as K2Application
        // Only asks when the app is not in the background and the activity is still alive. The
        // lifecycle is then resumed so returning from the permission prompt is treated as an
        // external activity.
        if (!appReference.lifecycleCallback.isInBackground() && !activity.isDestroyed) {
            ActivityCompat.requestPermissions(activity, permissions, 55)
            appReference.lifecycleCallback.resumeLifecycle()
        }
    }

    private var timeoutTimer: CountDownTimer? = null
    /**
     * Starts at -2, which is below -1, so the first onUserInteraction reads the timeout again; a
     * value of -1 starts no timer, and 0 or more starts one.
     */
    private var sessionTimeoutMillis = -2

    override fun onCreate(savedInstanceState: Bundle?) {
        themePackage = CustomThemeManager.getThemePackage(this)
        applyTheme(this, K2ThemePreference(null, themePackage))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_layout)
        sessionTimeoutMillis = (application as K2Application).lifecycleCallback.getApplicationTimeout()
        activityHolder = findViewById(R.id.current_activity_holder)
        activityHolder?.addView(layoutInflater.inflate(getLayoutResId(), null))
        initContent()
        // The cast requires base_layout or the subclass layout to contain this id; it is read only
        // after initContent has run.
        this.cachingStatusView = getCachedView(R.id.caching_status_view_mini) as CachingStatusMiniView
        this.cachingStatusView?.initialize()
        // Each callback starts at most one sign-in, and it also resets webViewCleared so that the
        // new run's cleanup is not skipped.
        this.authListener = ExternalAuthListener { panel, user, pass ->
            if (!authInProgress) {
                authInProgress = true
                webViewCleared = false
                loadAutoFedAuthPage(panel, user, pass)
            }
        }
        (getCachedView(R.id.auto_fed_auth_web_view) as WebView).visibility = View.GONE
    }

    /**
     * Restarts the inactivity countdown, or cancels it while the caching flag is set, before
     * caching events are shown.
     */
    fun showCachingStatus() {
        onUserInteraction()
        this.cachingStatusView?.registerForEvents()
    }

    fun hideCachingStatus() {
        this.cachingStatusView?.unregisterFromEvents()
    }

    /**
     * The countdown is cancelled so it cannot fire while paused; onResume starts a fresh one
     * through onUserInteraction.
     */
    override fun onPause() {
        super.onPause()
        authListener?.unregister()
        this.cachingStatusView?.unregisterFromEvents()
        timeoutTimer?.cancel()
    }

    /**
     * The auth listener is registered only while resumed, matching the unregister in onPause.
     */
    override fun onResume() {
        super.onResume()
        authListener?.register(this)
        onUserInteraction()
        this.cachingStatusView?.registerForEvents()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Only the -2 starting value or another value below -1 causes the timeout to be read
        // again.
        if (sessionTimeoutMillis < -1) {
            sessionTimeoutMillis = (application as K2Application).lifecycleCallback.getApplicationTimeout()
        }
        if (sessionTimeoutMillis >= 0) {
            // While CachingStateHolder's flag is set, no countdown runs and any open warning is
            // closed.
            if (CachingStateHolder.instance.flag) {
                timeoutDialog?.dismiss()
                timeoutTimer?.cancel()
                return
            }
            // Timeouts are raised to a floor of three minutes. For example, a 60000 ms setting
            // becomes 180000 ms, so the warning appears after about 150 seconds.
            if (sessionTimeoutMillis < 180000) {
                sessionTimeoutMillis = 180000
            }
            timeoutDialog?.dismiss()
            timeoutTimer?.cancel()
            // Ticks come once per second, and each call cancels and replaces the previous timer,
            // so only one countdown is live.
            timeoutTimer = object: CountDownTimer(sessionTimeoutMillis.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds remaining are computed with integer division, so 29500 ms
                    // shows as 29; every tick in the last 30 seconds refreshes the dialog.
                    if (millisUntilFinished / 1000 <= 30) {
                        showTimeoutDialog(millisUntilFinished)
                    }
                }

                // At zero the app-level callback reports the user-interaction timeout to the
                // LifecycleController.
                override fun onFinish() {
                    timeoutDialog?.dismiss()
                    (application as K2Application).lifecycleCallback.onLifecycleTick()
                }

            }.start()
        }
    }

    /**
     * If the dialog is already showing, only its message text is updated; otherwise a new dialog
     * is built with the remaining seconds.
     */
    private fun showTimeoutDialog(millisUntilFinished: Long) {
        if (timeoutDialog != null && timeoutDialog!!.isShowing) {
            val messageView = timeoutDialog!!.findViewById<TextView>(android.R.id.message)
            if (messageView != null) {
                val timeoutBody = this.resources.getString(R.string.session_timeout_body)
                messageView.text = String.format(timeoutBody, millisUntilFinished / 1000)
                return
            }
        }
        timeoutDialog?.dismiss()
        timeoutDialog = AlertDialog.Builder(this).create()
        timeoutDialog?.setTitle(R.string.session_timeout_title)
        timeoutDialog?.setMessage(String.format(this.resources.getString(R.string.session_timeout_body), millisUntilFinished / 1000))
        timeoutDialog?.setButton(AlertDialog.BUTTON_POSITIVE, this.resources.getString(R.string.session_timeout_button), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        // Dismissing the dialog, by button or otherwise, counts as interaction and restarts the
        // full countdown.
        timeoutDialog?.setOnDismissListener { this.onUserInteraction() }
        timeoutDialog?.setOnShowListener {
            timeoutDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                    ContextCompat.getColor(this,
                            CustomThemeManager.getThemePackage(this).accentColor))
        }
        timeoutDialog?.show()
    }

    /**
     * Codes outside handledResultCodes mark an external activity as started; onActivityResult
     * suspends it again for the same codes.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (!handledResultCodes.contains(requestCode)) {
            (application as K2Application).lifecycleCallback.resumeLifecycle()
        }
        super.startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!handledResultCodes.contains(requestCode)) {
            (application as K2Application).lifecycleCallback.suspendLifecycle()
        } else {
            // For this handled code, result code 1 enables the auth listener and any other result
            // code disables it.
            if (requestCode == 688) {
                authListener?.setEnabled(resultCode == 1)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun onAuthenticationResult(enabled: Boolean) {
        authListener?.setEnabled(enabled)
    }

    /**
     * Loads panelUrl in the hidden WebView with JavaScript and DOM storage on. Reaching a URL that
     * starts with panelUrl, ignoring case, completes the sign-in; otherwise the 5-second fallback
     * opens interactive authentication.
     */
    private fun loadAutoFedAuthPage(
        panelUrl: String, username: String, password: String
    ) {
        // These locals are captured by the client callbacks and the delayed fallback, so each call
        // keeps its own state.
        var httpAuthAttempted = false
        var pageLoaded = false
        (getCachedView(R.id.auto_fed_auth_web_view) as WebView).settings?.javaScriptEnabled = true
        (getCachedView(R.id.auto_fed_auth_web_view) as WebView).settings?.domStorageEnabled = true
        (getCachedView(R.id.auto_fed_auth_web_view) as WebView).webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                    view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                scheduleWebViewCleanup()
            }

            override fun onReceivedHttpAuthRequest(webView: WebView,
                                                   handler: HttpAuthHandler,
                                                   host: String,
                                                   realm: String) {
                // Only the first HTTP auth challenge is answered, and only when both username and
                // password are non-empty; any later challenge triggers cleanup.
                if(!httpAuthAttempted) {
                    httpAuthAttempted = true
                    if(username.isNotEmpty() && password.isNotEmpty()) {
                        handler.proceed(username, password)
                    }
                } else  {
                    scheduleWebViewCleanup()
                }
            }

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                // The prefix check also matches redirects to deeper paths under panelUrl.
                if(url.startsWith(panelUrl, true)) {
                    scheduleWebViewCleanup()
                    pageLoaded = true
                    onAutoFedAuthComplete()
                    authInProgress = false
                }
            }
        }
        (getCachedView(R.id.auto_fed_auth_web_view) as WebView).loadUrl(panelUrl)
        // This runs 5000 ms after loading starts, even if the page already finished; in that case
        // it only cleans up again and clears authInProgress.
        Handler().postDelayed({
            try {
                if (!pageLoaded) {
                    authListener?.openAuthentication(panelUrl)
                }
                scheduleWebViewCleanup()
                authInProgress = false
            } catch (e: Exception) {
            }
        }, 5000)
    }

    /**
     * Cleanup runs 50 ms later and pauses the WebView, removes its child views and stops loading;
     * webViewCleared is set inside that delayed block.
     */
    private fun scheduleWebViewCleanup() {
        if(webViewCleared) {
            return
        }
        Handler().postDelayed({
            try {
                webViewCleared = true
                (getCachedView(R.id.auto_fed_auth_web_view) as WebView?)?.onPause()
                (getCachedView(R.id.auto_fed_auth_web_view) as WebView?)?.removeAllViews()
                (getCachedView(R.id.auto_fed_auth_web_view) as WebView?)?.stopLoading()
            } catch (e: Exception) {
            }
        }, 50)
    }

    abstract fun onAutoFedAuthComplete()

    /**
     * Successful lookups are cached by id; a null result is stored but looked up again on the next
     * call because a null entry counts as a miss.
     */
    fun getCachedView(viewId: Int) : View? {
        if(viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![viewId]
        if(v == null) {
            v = findViewById(viewId)
            viewCache!![viewId] = v
        }
        return v
    }
}
