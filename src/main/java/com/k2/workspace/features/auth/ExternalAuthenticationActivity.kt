/*
 * Runs an external sign-in flow in a WebView and reports the outcome to the activity that launched
 * it. The companion start packs a URL and three flags into the intent. onCreate reads them, builds
 * targetUrl, connects the ExternalAuthComponent to this view and loads the page. The WebViewClient
 * callbacks compare loaded URLs and the awaitingResult flag to decide whether to finish, dispatch
 * ReAuthDone or VerifyAuthDone, or keep browsing. HTTP auth challenges go through a credentials
 * dialog. The component calls back through the ExternalAuthView methods, which run on the UI
 * thread and share touchBlocked and the refresh spinner with the client callbacks.
 */
package com.k2.workspace.features.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Process
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.auth.login.external.ExternalAuthActions
import com.k2.domain.features.auth.login.external.ExternalAuthComponent
import com.k2.domain.features.auth.login.external.ExternalAuthView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.UserAgentManager
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.K2ThemeInterface
import com.k2.workspace.features.appconfig.colors.K2ThemePreference
import com.k2.workspace.features.cookies.WebkitCookieManagerProxy
import com.k2.workspace.features.forms.webview.AuthenticateCustomView
import com.k2.workspace.features.utilities.TransitionHelper

import java.net.CookieHandler
import java.net.CookiePolicy
import java.net.URI
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The activity is its own theme target and the view that the injected component drives.
 */
class ExternalAuthenticationActivity : AppCompatActivity(), K2ThemeInterface, ExternalAuthView {
    @Inject
    lateinit var delayedExecutor: DelayedExecutor

    @Inject
    lateinit var component: ExternalAuthComponent

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var loginService: LoginService

    /**
     * When true, reaching the target page dispatches ReAuthDone instead of finishing directly, and
     * backing out of the first page returns RESULT_CANCELED.
     */
    private var exitReAuthOnSuccess = false
    /**
     * Holds the handler from the latest HTTP auth challenge so the dialog callbacks can proceed or
     * cancel it.
     */
    private var authHandler: HttpAuthHandler? = null
    private var accentColor: Int = 0
    private var buttonColor: Int = 0
    private var backgroundColor: Int = 0
    /**
     * Starts true, and the first handleUrl call sets it false. onPageFinished finishes at once
     * only while it is still true, meaning the target loaded without any intercepted navigation.
     */
    private var awaitingResult: Boolean = true
    private var authBaseUrl: String = ""
    private var targetUrl: String = ""
    private var startedFromLogin: Boolean = true
    /**
     * Returned by the WebView touch listener, so while true every touch is consumed.
     */
    private var touchBlocked: Boolean = false
    private val userEndpointPath = "k2api/api/user/current"
    /**
     * Matched case-insensitively in onPageFinished to recognise the multi-auth login page.
     */
    private val loginPath = "/Runtime/_trust/Login.aspx?"
    /**
     * Username and password are cleared on each HTTP auth challenge and filled from the dialog.
     * They are sent with ReAuthDone, so they stay empty if no challenge occurred.
     */
    private var username: String = ""
    private var password: String = ""

    /**
     * Asks the user for credentials for an HTTP auth request from [authHost].
     * The entered credentials are kept to be reported once re-authentication is done.
     */
    fun showCredentialsDialog(authHost: String) {
        logger.logInfo(DevLoggingStandard.reAuthentication, "Requesting Credentials from User")

        val builder = MaterialDialog.Builder(this).apply {
            customView(R.layout.authenticate_custom_dialog, true)
            backgroundColor(backgroundColor)
            positiveText(resources.getString(R.string.login))
            positiveColor(buttonColor)
            negativeText(resources.getString(R.string.cancel))
            negativeColor(buttonColor)
            // With autoDismiss off, the dialog closes only through the explicit dismiss calls in
            // the callbacks below.
            autoDismiss(false)
            canceledOnTouchOutside(false)
            typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")
        }

        val dialog = builder.build()!!

        // The first callback receives a user and password, stores them and answers the pending
        // challenge with them. The second cancels the challenge and steps back.
        AuthenticateCustomView(
            dialog,
            authHost,
            loginService.username,
            { user: String, pass: String ->
                dialog.dismiss()
                username = user
                password = pass

                // The spinner shows while the WebView retries the request with the new
                // credentials.
                findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)!!.isRefreshing = true

                authHandler?.proceed(user, pass)
            },
            {
                dialog.dismiss()

                authHandler?.cancel()

                // Cleared so the safe calls above do nothing until the next challenge stores a new
                // handler.
                authHandler = null

                logger.logInfo(DevLoggingStandard.reAuthentication, "Credentials Requested cancelled by User")

                val webView = findViewById<WebView>(R.id.external_auth_webview)
                // Returns to the previous page if there is history; otherwise stops loading and
                // uses this activity's back handling, which may close the screen.
                if (webView?.canGoBack() == true)
                    webView.goBack()
                else {
                    webView?.stopLoading()
                    onBackPressed()
                }
            },
            this
        )

        // Together with canceledOnTouchOutside(false), this leaves the two callbacks as the only
        // way out of the dialog.
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Resolves theme colours into fields. The credentials dialog reads buttonColor and
     * backgroundColor, and the spinner lookup needs the layout, so this runs after setContentView.
     */
    fun applyThemeColors() {
        val tp = CustomThemeManager.getThemePackage(this)

        accentColor = ContextCompat.getColor(this, tp.primaryColor)
        buttonColor = ContextCompat.getColor(this, tp.accentColor)
        backgroundColor = ContextCompat.getColor(this, tp.baseTheme.backgroundColor)

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)
        swipeRefreshLayout?.setColorSchemeColors(accentColor, buttonColor, accentColor, buttonColor)
    }

    /**
     * Enables WebView cookies and installs a WebkitCookieManagerProxy as the process-wide java.net
     * CookieHandler, accepting all cookies.
     */
    fun configureCookies() {
        CookieManager.getInstance().setAcceptCookie(true)

        val policy = CookiePolicy.ACCEPT_ALL

        CookieHandler.setDefault(WebkitCookieManagerProxy(null, policy))
    }

    override fun finishAuthenticated() {
        // Reports success to the caller with RESULT_FIRST_USER and closes.
        runOnUiThread {
            logger.logInfo(DevLoggingStandard.reAuthentication, "Successful")

            setResult(Activity.RESULT_FIRST_USER)
            finish()
        }
    }

    /**
     * Called by the component to end a loading phase; it clears both the spinner and the touch
     * block.
     */
    override fun hideLoadingIndicator() {
        runOnUiThread {
            findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)!!.isRefreshing = false
            touchBlocked = false
        }
    }

    /**
     * Checks run in order: WebView history first, then default back when started from login, then
     * RESULT_CANCELED for re-auth. Otherwise the whole task is closed.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.external_auth_webview)?.canGoBack() == true)
            findViewById<WebView>(R.id.external_auth_webview)!!.goBack()
        else if (startedFromLogin)
            super.onBackPressed()
        else if (exitReAuthOnSuccess) {
            logger.logInfo(DevLoggingStandard.reAuthentication, ("Cancelled by user"))

            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            // finishAffinity also finishes the activities below this one in the task; the process
            // is killed 300 ms later.
            finishAffinity()

            delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300) {
                Process.killProcess(Process.myPid())
            }
        }
    }

    /**
     * The theme is applied before super.onCreate so it is in effect when the layout inflates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val tp = CustomThemeManager.getThemePackage(this)
        applyTheme(this, K2ThemePreference(null, tp))

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_external_authentication)

        (applicationContext as K2Application).applicationComponent.inject(this)

        configureCookies()

        applyThemeColors()

        // Missing extras fall back to: exit false, started-from-login true and add_user_endpoint
        // true. start always supplies all three.
        exitReAuthOnSuccess = intent?.extras?.getBoolean("exit_re_auth_on_success", false) ?: false

        startedFromLogin = intent?.extras?.getBoolean("started_from_login", true) ?: true

        val addUserEndpoint = intent?.extras?.getBoolean("add_user_endpoint", true) ?: true

        if (!startedFromLogin) {
            Toast.makeText(this, getString(R.string.app_lock_screen_reason_aad), Toast.LENGTH_SHORT).show()
        }

        authBaseUrl = intent?.extras?.getString("AuthUrl") ?: ""

        if (!authBaseUrl.endsWith("/") && addUserEndpoint){
            authBaseUrl += "/"
        }

        targetUrl = if (addUserEndpoint) authBaseUrl + userEndpointPath else authBaseUrl

        if (exitReAuthOnSuccess && targetUrl.endsWith("/").not())
            targetUrl += "/"

        // The view is set before ExternalAuthLoad is dispatched so the component can call back
        // into this activity.
        component.setView(this)
        component.dispatch(ExternalAuthActions.ExternalAuthLoad)

        val url = loginService.serverUrl
        if(!url.endsWith("/"))
            url + "/"

        // The user agent is set before the first loadUrl so every request carries it.
        findViewById<WebView>(R.id.external_auth_webview)!!.settings?.userAgentString =
            UserAgentManager.getUserAgent(findViewById(R.id.external_auth_webview))

        with(findViewById<WebView>(R.id.external_auth_webview)?.settings) {
            this?.javaScriptEnabled = true
            this?.domStorageEnabled = true
        }

        // Always returns false, so the WebView loads every URL itself. The first call only clears
        // awaitingResult. A later call matching targetUrl does nothing in exit mode, verifies the
        // server root without the endpoint, or otherwise dispatches VerifyAuthDone with
        // authBaseUrl.
        fun handleUrl(url: String): Boolean {
            if (!awaitingResult && url.equals(targetUrl, true)) {
                if (exitReAuthOnSuccess) {
                    return false
                }

                // Without the user endpoint the server root is verified instead
                if (!addUserEndpoint){
                    findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)!!.isRefreshing = true
                    touchBlocked = true

                    // Only scheme, host and port are kept, so any path and query in authBaseUrl
                    // are dropped from verifyUrl.
                    val uri = URI(authBaseUrl)

                    val verifyUrl = uri.scheme + "://" + uri.authority

                    component.dispatch(ExternalAuthActions.VerifyAuthDone(verifyUrl))
                    return false
                } else{
                    component.dispatch(ExternalAuthActions.VerifyAuthDone(authBaseUrl))
                }
            }
            awaitingResult = false
            return false
        }

        // Case-insensitive match against either the built target or the raw base URL.
        fun String.isAuthPageUrl(): Boolean =
            equals(targetUrl, true) || equals(authBaseUrl, true)

        findViewById<WebView>(R.id.external_auth_webview)!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                handleUrl(request?.url.toString())

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                if (url != null) handleUrl(url) else false

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                logger.logInfo(DevLoggingStandard.reAuthentication, "Page Started Loading: $url")

                if (!findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)!!.isRefreshing){
                    findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)!!.isRefreshing = true
                }

                if (url.isAuthPageUrl()) {
                    // The page stays hidden until onPageFinished reaches its setVisibility call.
                    // The early returns there leave it hidden.
                    findViewById<WebView>(R.id.external_auth_webview)!!.visibility = View.GONE
                }
            }

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)

                logger.logInfo(DevLoggingStandard.reAuthentication, "Page Finished Loading: $url")

                // The target finished loading before any navigation was intercepted, so the
                // session is taken as already authenticated.
                if (awaitingResult && url.isAuthPageUrl() && !exitReAuthOnSuccess) {
                    finishAuthenticated()
                    return
                }

                if (exitReAuthOnSuccess && (url.equals(targetUrl, true) || url.isAuthPageUrl())) {
                    // Returning here leaves the spinner running and the page hidden while the
                    // component handles re-authentication.
                    component.dispatch(ExternalAuthActions.ReAuthDone(username, password))
                    return
                }

                if (url.contains(loginPath, true)) {
                    component.dispatch(ExternalAuthActions.MultiAuthPageLoaded)
                }

                if (touchBlocked) {
                    touchBlocked = false
                }

                findViewById<WebView>(R.id.external_auth_webview)!!.visibility = View.VISIBLE

                findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)!!.isRefreshing = false
            }

            // Credentials from any earlier challenge are dropped before the dialog asks again.
            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                authHandler = handler

                username = ""
                password = ""

                showCredentialsDialog(host)
            }
        }

        // Touches are swallowed while a request is in progress
        findViewById<WebView>(R.id.external_auth_webview)!!.setOnTouchListener { _, _ ->
            touchBlocked
        }

        logger.logInfo(DevLoggingStandard.reAuthentication, "Loading url: $targetUrl")

        findViewById<WebView>(R.id.external_auth_webview)!!.loadUrl(targetUrl)

        // Pull-to-refresh reloads whatever page is currently shown.
        findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)?.isEnabled = true

        findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)?.setOnRefreshListener {
            findViewById<WebView>(R.id.external_auth_webview)?.run {
                reload()

                logger.logInfo(DevLoggingStandard.reAuthentication, "User Refreshed the current Page")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The WebView is destroyed after super.onDestroy, which relies on the content view still
        // being present.
        findViewById<WebView>(R.id.external_auth_webview)!!.destroy()
    }

    override fun onPause() {
        super.onPause()

        // Paired with attach in onResume, so the component is attached only while the activity is
        // resumed.
        component.afterDetach()
    }

    override fun onResume() {
        super.onResume()

        component.attach(this)
    }

    /**
     * Blocks touches and shows the spinner when the script starts. The completion callback only
     * dispatches JavascriptExecuted; unblocking is left to hideLoadingIndicator or the next
     * onPageFinished.
     */
    override fun executeJavascript(javascript: String) {
        runOnUiThread {
            touchBlocked = true
            findViewById<SwipeRefreshLayout>(R.id.external_auth_webview_refresh)!!.isRefreshing = true

            findViewById<WebView>(R.id.external_auth_webview)!!.evaluateJavascript(javascript) {
                component.dispatch(ExternalAuthActions.JavascriptExecuted)
            }
        }
    }

    companion object {
        /**
         * Launches the activity for a result with request code 688. Success returns
         * RESULT_FIRST_USER and re-auth cancel returns RESULT_CANCELED. addUserEndpoint defaults
         * to false here, unlike the intent fallback in onCreate.
         */
        fun start(
            context: AppCompatActivity,
            taskUrl: String,
            startedFromLogin: Boolean = true,
            addUserEndpoint: Boolean = false,
            exitReAuthOnSuccess: Boolean = false
        ) {
            val intent = Intent(context, ExternalAuthenticationActivity::class.java)

            intent.putExtras(Bundle().apply {
                putString("AuthUrl", taskUrl)
                putBoolean("started_from_login", startedFromLogin)
                putBoolean("add_user_endpoint", addUserEndpoint)
                putBoolean("exit_re_auth_on_success", exitReAuthOnSuccess)
            })

            context.startActivityForResult(intent, 688)

            TransitionHelper.applyTransition(context, TransitionHelper.getSlideInRightTransition())
        }
    }
}
