/*
 * Hosts the sign-in screen. It themes itself, injects its collaborators, then swaps a
 * server-address view and a credentials view in and out of one holder layout when the login
 * component calls its View methods. User events go back to the component as dispatched
 * LoginActions. Every view change is posted to the main looper through the local runOnUiThread, so
 * it runs after the current message rather than at once. The component is attached in onResume and
 * disposed in onPause. Sign-in runs either through an ADAL AuthenticationContext or through
 * ExternalAuthenticationActivity, and both kinds of result come back in onActivityResult.
 */
package com.k2.workspace.features.auth.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.github.florent37.viewanimator.ViewAnimator
import com.k2.domain.features.auth.login.LoginActions
import com.k2.domain.features.auth.login.LoginMain
import com.k2.domain.features.auth.login.LoginMainComponent
import com.k2.domain.features.auth.login.LoginState
import com.k2.domain.features.auth.login.server.ServerViewCallbacks
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.InMemoryCache
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.K2ThemeInterface
import com.k2.workspace.features.appconfig.colors.K2ThemePreference
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.appconfig.loadImageIntoView
import com.k2.workspace.features.auth.ExternalAuthenticationActivity
import com.k2.workspace.features.common.Constants
import com.k2.workspace.features.datasetup.DataSetupActivity
import com.k2.workspace.features.push.PushDeRegistrationHandler
import com.k2.workspace.features.root.RootUtil
import com.k2.workspace.features.utilities.AndroidNetworkInfo
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.features.utilities.dpToPx
import com.microsoft.aad.adal.AuthenticationCallback
import com.microsoft.aad.adal.AuthenticationContext
import com.microsoft.aad.adal.AuthenticationResult
import com.microsoft.aad.adal.PromptBehavior
import javax.inject.Inject

/**
 *
 * The Login Activity is responsible for verifying the credentials asked from user and verify the entered server URL
 *
 */

class LoginActivity : AppCompatActivity(), LoginMain.View, K2ThemeInterface {

    /**
     * The lateinit fields are filled by injectDependencies in onCreate, and reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var pushDeRegistrationHandler: PushDeRegistrationHandler
    /**
     * removeServerView sets loginServerView to null, but loginCredentialView keeps its reference
     * after showServerView takes it out of the layout.
     */
    private var loginServerView: LoginServerView? = null
    private var loginCredentialView: LoginCredentialView? = null
    private var alertDialog: AlertDialog? = null
    /**
     * This one instance is shared by every view added to the holder, so after onCreate sets the
     * 32dp start and end margins, both child views get the same insets.
     */
    private val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    /**
     * A new context is made on each OAuth attempt and kept so that onActivityResult and
     * handleLoginResult can pass sign-in results back to it.
     */
    private var authenticationContext: AuthenticationContext? = null

    @Inject
    lateinit var loginComponent: LoginMainComponent
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager

    /** ******************************************************************************************
     * Overridden LifeCycle methods
     ****************************************************************************************
     */

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The package is read once here and used both for the theme and for the logo.
        val themePackage = CustomThemeManager.getThemePackage(this)

        // The theme is applied before setContentView, with the base theme's background color as
        // the preference color.
        applyTheme(this, K2ThemePreference(themePackage.baseTheme.backgroundColor, themePackage))

        //setting up injection system
        injectDependencies(this)
        // The layout has to be set before applyBrandingLogo and the later findViewById calls,
        // because each of them uses !! and throws if the view is missing.
        setContentView(R.layout.activity_login)

        //check branding
        applyBrandingLogo(themePackage)

        // dpToPx turns 32dp into device pixels; on a density of 2.0 this would be 64px.
        layoutParams.setMarginStart(dpToPx(32))

        layoutParams.setMarginEnd(dpToPx(32))

        //clear push registration if any
        pushDeRegistrationHandler.clearPushRegistration(this)

        // The activity is passed to the component as its View here. attach in onResume and dispose
        // in onPause then bracket each visible period.
        loginComponent.initialize(this)

        updateMarginsForOrientation()

        //log the online status
        logger.logInfo(DevLoggingStandard.connectionStatus, "Is Online : " + AndroidNetworkInfo.isNetworkConnected(this))

        //display app version
        val versionTV = findViewById<TextView>(R.id.login_version_code_tv)!!
        // Formatting with "%s" returns the argument unchanged, so the label shows this fixed
        // string and nothing read from the package.
        val versionString = String.format("%s", "2.2.42.737")
        versionTV.text = versionString

        //app security
        val rootPrefsName = "K2RootDetectionSharedPrefs"
        val sharedPrefs = getSharedPreferences(rootPrefsName, Context.MODE_PRIVATE)
        val rootDetectionSharedPrefsKey = "DidCheckRootId"
        // getBoolean defaults to false, so only the first launch enters this block. The flag is
        // saved before the root check, so the dialog appears at most once for as long as these
        // preferences last, even if rooting happens later.
        if (!sharedPrefs.getBoolean(rootDetectionSharedPrefsKey, false)) {
            sharedPrefs.edit().putBoolean(rootDetectionSharedPrefsKey, true).apply()
            if (RootUtil.isDeviceRooted()) {
                showRootDialog()
            }
        }
    }

    //inject the DI component
    private fun injectDependencies(appContext: Context) {
        (appContext.applicationContext as K2Application)
                .loggedOutComponent
                .inject(this)
    }

    //display a root dialog
    private fun showRootDialog() {

        // The dialog is kept in a field so that onPause can dismiss it.
        alertDialog = AlertDialog.Builder(this).create()
        with(alertDialog) {
            this?.setTitle(R.string.root_detected)
            this?.setMessage(resources.getString(R.string.root_security_warning))
            this?.setButton(DialogInterface.BUTTON_POSITIVE,resources.getString(R.string.okay_string)) { dialog, _ ->
                dialog.dismiss()
            }
            // The button color is set in the show listener because the dialog's buttons are only
            // created once it is shown, and getButton returns null before that.
            this?.setOnShowListener {
                val okButton = alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                okButton?.setTextColor(ContextCompat.getColor(this@LoginActivity, CustomThemeManager.getThemePackage(this@LoginActivity).accentColor))
            }
        }
        alertDialog?.show()
    }

    //handles the configuration changes
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only when the activity handles the change itself instead of being
        // recreated, so the padding is worked out again for the new orientation here.
        updateMarginsForOrientation()
    }

    //updates the length of the margin based on device orientation
    private fun updateMarginsForOrientation() {
        // Padding follows the orientation on a tablet. On a phone the layout padding is left
        // unchanged.
        if (deviceDetailsManager.isTabletLandscape()) {
            // getDimension returns pixels as a float, and toInt truncates them; 40.75 becomes 40.
            val newMargin = resources.getDimension(R.dimen.standard_margin_size_landscape).toInt()
            // This is padding on the parent layout, and it adds to the 32dp margins in
            // layoutParams instead of replacing them.
            findViewById<LinearLayout>(R.id.login_parent_linear_layout)!!.setPaddingRelative(newMargin, 0, newMargin, 0)

            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationLandscape)

        } else if (deviceDetailsManager.isTabletPortrait()) {
            val newMargin = resources.getDimension(R.dimen.standard_margin_size_portrait).toInt()
            findViewById<LinearLayout>(R.id.login_parent_linear_layout)!!.setPaddingRelative(newMargin, 0, newMargin, 0)
            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationPortrait)
        }
    }

    //show loading views and attach the components
    override fun onResume() {
        super.onResume()
        // The component is attached before the child views are attached again. On first launch
        // both views are still null here, so only the component is attached.
        loginComponent.attach(this)
        loginServerView?.attachView()
        loginCredentialView?.attachView()
    }

    //back press navigation for loading views
    override fun onBackPressed() {
        // super is not called, so Back never finishes the activity by default, and the component
        // decides what BackPressed does.
        runOnUiThread {
            loginComponent.dispatchAction(LoginActions.BackPressed)
        }
    }

    //release the loading views
    override fun onDestroy() {
        super.onDestroy()
        // The references are dropped; the views stay in the layout until the window is torn down.
        loginServerView = null
        loginCredentialView = null
    }

    //to dismiss components and loading views
    override fun onPause() {
        super.onPause()
        alertDialog?.dismiss()
        // The dialog is dismissed and the component disposed on every pause, to be matched by
        // attach in the next onResume. The server view is destroyed, while the credential view is
        // only stopped.
        loginComponent.dispose()
        loginServerView?.destroyComponent()
        loginCredentialView?.stopComponent()
    }

    /** ******************************************************************************************
     * Public and Private Call Back Methods
     ****************************************************************************************
     */

    //Dispatches the login action to be handled by Network
    private fun onServerViewDone(baseUrl: String) = runOnUiThread {
        // The server view is detached before the component is asked to move to the credential
        // state for this base URL.
        loginServerView?.detachView()
        loginComponent.dispatchAction(LoginActions.NavigateToCredentialView(baseUrl))
    }

    //listener will switch between activities based on the server response
    private fun addServerViewListeners() {
        // Each callback goes one of three ways: a connected server leads to the credential view,
        // an OAuth server to authenticateOAuth, and a web-view server to
        // ExternalAuthenticationActivity with either the federated or the classic endpoint.
        loginServerView?.setupListeners { state ->
            when (state) {
                is ServerViewCallbacks.ConnectedToServerListener -> {
                    onServerViewDone(state.serverUrl)
                    return@setupListeners
                }
                is ServerViewCallbacks.OAuthListener -> {
                    authenticateOAuth(state.serverUrl, state.bearerAuthUrl)
                    return@setupListeners
                }
                is ServerViewCallbacks.OpenWebViewListener -> {
                    //k2 fed auth
                    if (state.k2FedAuthSupported) {
                        runOnUiThread {
                            // Exactly one slash is left before the path: "abc" becomes "abc/" and
                            // "abc/" is kept, then "k2api/fed/user/current" is appended.
                            val auth = if (state.serverUrl.endsWith("/")) state.serverUrl else state.serverUrl + "/"
                            ExternalAuthenticationActivity.start(this@LoginActivity, auth + "k2api/fed/user/current", startedFromLogin = true, addUserEndpoint = false)
                        }
                    }
                        //classic auth
                    else {
                        runOnUiThread {
                            val auth = if (state.serverUrl.endsWith("/")) state.serverUrl else state.serverUrl + "/"
                            // The classic endpoint leaves addUserEndpoint at the default of start.
                            ExternalAuthenticationActivity.start(this@LoginActivity, auth + "k2api/api/user/current", startedFromLogin = true)
                        }
                    }
                }
            }
        }
    }

    /** ******************************************************************************************
     * View Protocol implementation : Functions that perform the action through MVI reducer
     ****************************************************************************************
     */

    //show the login server view
    override fun showInitView() = runOnUiThread {
        // A new view is made each time, so listeners have to be added again, because they belong
        // to the instance.
        loginServerView = LoginServerView(this@LoginActivity)
        addServerViewListeners()
        this.findViewById<LinearLayout>(R.id.login_view_holder)!!.addView(loginServerView, layoutParams)
        // Login is enabled on the first display, whereas showServerView disables it.
        loginServerView?.setLoginEnabled(true)
    }

    //show the login server view again, animating the credential view out
    override fun showServerView() = runOnUiThread {
        loginServerView = LoginServerView(this@LoginActivity)
        addServerViewListeners()
        // The credential view is only released and removed when the screen is returning from it.
        if (loginCredentialView != null) {
            loginCredentialView?.releaseComponent()
            // The credential view is taken out of its parent before the animation is set up and
            // before the server view is added.
            val parent = loginCredentialView?.parent as ViewGroup
            parent.removeView(loginCredentialView)

            //animation
            val animator = ViewAnimator.animate(loginCredentialView)
                    .e(0f, 1000f)
                    .a(loginServerView)
                    .e(-1000f, 0f)
                    .a()
            animator.a(500L)
            animator.b()
        }
        this.findViewById<LinearLayout>(R.id.login_view_holder)!!.addView(loginServerView, layoutParams)
        // Coming back from the credential view, the server view starts with login disabled.
        loginServerView?.setLoginEnabled(false)
    }

    //open the data setup after a successful authentication
    override fun showAuthSuccess() = runOnUiThread {
        // Data setup is started first, then close calls finish so login leaves the back stack, and
        // the transition is applied last.
        DataSetupActivity.start(this)
        close()
        TransitionHelper.applyTransition(this, TransitionHelper.defaultTransition)
    }

    //removing the current server view
    private fun removeServerView() {
        // The check makes this safe to call when no server view is present.
        if (loginServerView != null) {
            val parent = loginServerView?.parent as ViewGroup
            parent.removeView(loginServerView)
            loginServerView = null
        }
    }

    //show the credential view
    override fun showCredentialView(state: LoginState.Credential) {
        runOnUiThread {
            loginCredentialView = LoginCredentialView(this@LoginActivity)
            loginCredentialView?.setUrlToConnectTo(state.serverUrl)
            loginCredentialView?.setOnBackClickedListener {
                onBackPressed()
            }
            // The username and password are forwarded unchanged in SignInComplete after the
            // credential view releases its component.
            loginCredentialView?.setAuthenticatedListener { uN, pW ->
                runOnUiThread {
                    loginCredentialView?.releaseComponent()
                    loginComponent.dispatchAction(LoginActions.SignInComplete(uN, pW))
                }
            }

            //animation
            val animator = ViewAnimator.animate(loginServerView)
                    .e(0f, -1000f)
                    .a(1f, 0f)
                    .a(loginCredentialView)
                    .e(1000f, 0f)
                    .a(0f, 1f)
                    .a()
            animator.a(500L)
            animator.b()
            // The server view leaves the layout and is set to null straight after its animation is
            // started, and only then is the credential view added.
            removeServerView()
            this.findViewById<LinearLayout>(R.id.login_view_holder)!!.addView(loginCredentialView, layoutParams)
        }
    }

    //process the external authentication failds
    override fun showExternalAuthFailure(state: LoginState.ExternalAuthFailure, isSyncing: Boolean) {
        // Unlike most View methods, this one is not posted through runOnUiThread and runs on the
        // caller's thread.
        loginServerView?.switchToOAuthErrorState(state, isSyncing)
    }

    //start the external authentication for the server url
    override fun startExternalAuth(serverUrl: String) {
        // The flag is set before launch. onActivityResult reads it to choose ReAuthOnOAuthServer
        // instead of ExternalAuthCompleted.
        InMemoryCache.isSyncing = true
        val auth = if (serverUrl.endsWith("/")) serverUrl else serverUrl + "/"
        runOnUiThread {
            // Unlike the listener launches, the plain server URL with its trailing slash is passed
            // here, with three positional flags.
            ExternalAuthenticationActivity.start(this, auth, false, false, true)
        }
    }

    //show the outh cancellation
    override fun showOAuthCancelled() {
        loginServerView?.notifyExternalAuthCanceled()
    }

    //close activity
    override fun close() {
        // finish is what showAuthSuccess relies on to take login off the stack.
        finish()
    }

    /** ******************************************************************************************
     * Helper functions
     ****************************************************************************************
     */

    //applying the branding for the logo view
    private fun applyBrandingLogo(themePackage: ThemePackage) {
        val imageView = findViewById<ImageView>(R.id.k2_login_holder)!!
        val logoUrl = themePackage.logoUrl
        // A null or blank logo URL falls back to the bundled drawable, which is set as the
        // background rather than as the image content.
        if (logoUrl != null && !logoUrl.isBlank()) {
            // The remote logo is loaded at 150dp converted to pixels.
            imageView.loadImageIntoView(logoUrl, dpToPx(150))
        } else {
            imageView.background = AppCompatResources.getDrawable(this, R.drawable.ic_signin_k2logo)
        }
    }

    //posts the callback on the main looper
    fun runOnUiThread(callback: () -> Unit) {
        // A new Handler is made on each call, and the callback is always posted, even from the
        // main thread. Posted callbacks therefore run in the order they were posted, after the
        // current message.
        Handler(Looper.getMainLooper()).post {
            callback()
        }
    }

    //authenticates with OAuth for the given server url and bearer url, using AuthenticationContext
    private fun authenticateOAuth(serverUrl: String, bearerAuthUrl: String?) {

        //either use the bearer auth url, or default to the app's auth url
        val authorityUrl = if (bearerAuthUrl.isNullOrEmpty())
            // A null or empty bearer URL falls back to the constant authority.
            Constants.authUrl
        else
            bearerAuthUrl

        // On success, the token and user info are handed to the component on the main looper
        // together with the server URL and the authority that was used.
        val authCallback = object : AuthenticationCallback<AuthenticationResult> {

            //successful authentication, authentication is dispatched to the component
            override fun onSuccess(result: AuthenticationResult) {
                runOnUiThread {
                    loginComponent.dispatchExternalLogin(
                            serverUrl,
                            result.accessToken, authorityUrl,
                            result.userInfo?.a())
                }
            }

            //error authentication, delay 100ms then dispatch error to component
            override fun onError(exc: Exception) {
                // The error is dispatched 100 ms later through a Handler bound to the looper of
                // the thread that calls onError.
                Handler().postDelayed({
                    loginComponent.dispatchAuthError(exc)
                }, 100)
            }
        }

        // An exception thrown while creating the context or starting the token request is logged
        // and passed to dispatchAuthError at once, without the 100 ms delay used for callback
        // errors.
        try {

            //creates the new AuthenticationContext
            authenticationContext = AuthenticationContext(this, authorityUrl, false)

            //make prompt request
            authenticationContext?.acquireToken(
                    this,
                    Constants.graphUrl, // arg[1] - the resource
                    Constants.clientId, // arg[2] - the client id
                    Constants.msoMobileUrl, // arg[3] - the redirect uri
                    "", // arg[4] - the login hint
                    PromptBehavior.Always, // arg[5] - the prompt behavior
                    "", // arg[6] - the extra query parameter
                    authCallback) // arg[7] - the authentication callbackFunction

        } catch (e: Exception) {
            logger.logError(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.loginRequestUrl, DevLoggingStandard.failed), "OAuth Error :", e.toString())
            loginComponent.dispatchAuthError(e)
        }
    }

    /*
     * To start the activity
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK wipes the current task, so login becomes its only
            // activity and Back cannot return to earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    //handles the result of the external authentication, other results go to the AuthenticationContext
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 688 is handled here; every other code is forwarded to the
        // authentication context.
        if(requestCode == 688) {
            // RESULT_CANCELED and RESULT_FIRST_USER are checked separately, and any other result
            // code for this request, RESULT_OK included, does nothing.
            if(resultCode == Activity.RESULT_CANCELED) {
                loginServerView?.notifyExternalAuthCanceled()


            }
            if(resultCode == Activity.RESULT_FIRST_USER) {
                val action = if (InMemoryCache.isSyncing) LoginActions.ReAuthOnOAuthServer else LoginActions.ExternalAuthCompleted
                loginComponent.dispatchAction(action)
            }
        } else {
            // This does nothing when no OAuth attempt has created a context yet.
            authenticationContext?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Like the else branch above, this forwards to the authentication context, but with no
     * request-code check.
     */
    fun handleLoginResult(requestCode: Int, resultCode: Int, data: Intent?) {
        authenticationContext?.onActivityResult(requestCode, resultCode, data)
    }
}
