/*
 * Shows the lock screen that stands between a timed-out session and the rest of the app, and turns
 * user input into actions for an injected AppLockComponent, which calls back through the
 * AppLockView methods here. onCreate applies the theme, injects dependencies, and then either goes
 * straight to restartToLogin when the repository asks for sign-out on timeout, or wires listeners
 * and dispatches Init with whether the device has a secure keyguard. The component is bound with
 * setView once, attached in onResume and detached in onPause. Unlocking happens through a
 * password, the device credential prompt, AAD sign-in or external auth. Every path ends by either
 * finishing this screen after unlock or killing the process after starting login or main.
 */
package com.k2.workspace.features.lifecycle.timeout

import android.app.Activity
import android.app.KeyguardManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.text.TextUtilsCompat

import com.github.florent37.viewanimator.AnimationBuilder
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.snackbar.Snackbar
import com.k2.domain.features.lifecycle.timeout.AadDetailsDto
import com.k2.domain.features.lifecycle.timeout.AllLockEvents
import com.k2.domain.features.lifecycle.timeout.AppLockActions
import com.k2.domain.features.lifecycle.timeout.AppLockComponent
import com.k2.domain.features.lifecycle.timeout.AppLockPossibleStates
import com.k2.domain.features.lifecycle.timeout.AppLockView
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.SignOutDataService
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.BaseTheme
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.K2ThemeInterface
import com.k2.workspace.features.appconfig.colors.K2ThemePreference
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.auth.ExternalAuthenticationActivity
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.background.BackgroundRefreshManager
import com.k2.workspace.features.common.Constants
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.utilities.TransitionHelper
import com.microsoft.aad.adal.PromptBehavior

import kotlinx.android.synthetic.main.app_lock_view.*

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The activity is both the view driven by the component and the theme target; most view callbacks
 * wrap their work in runOnUiThread because the component may call them from other threads.
 */
class AppLockActivity : AppCompatActivity(), AppLockView, K2ThemeInterface {

    companion object {
        /**
         * Takes an Activity rather than any Context, so the start needs no new-task flag.
         */
        fun start(context: Activity) = context.startActivity(Intent(context, AppLockActivity::class.java))
    }

    @Inject lateinit var component: AppLockComponent
    @Inject lateinit var stringAtm: StringAtm
    @Inject lateinit var delayedExecutor: DelayedExecutor
    @Inject lateinit var eventBus: EventBus
	@Inject lateinit var signOutDataService: SignOutDataService

    private var keyguardManager: KeyguardManager? = null
    /**
     * Holds 0 until applyThemeColors runs; disableLogin paints the button with it.
     */
    private var disabledColor: Int = 0
    private var snackbarTextColor: Int = 0
    private var accentColor: Int = 0
    /**
     * Stays null unless onCreate finds a secure keyguard, and showUsername only launches the
     * prompt when it is set.
     */
    private var deviceCredentialIntent: Intent? = null
    /**
     * Built on the first confirmation request and reused after that, so its title, body and
     * listeners are fixed from the first call.
     */
    private var dialog: AlertDialog? = null
    private var dialogDto: AadDetailsDto? = null
    private lateinit var themePackage: ThemePackage
    /**
     * Kept so onActivityResult can hand request 1001 results back to the same ADAL context that
     * started the sign-in.
     */
    private var authenticationContext: com.microsoft.aad.adal.AuthenticationContext? = null

    @Inject lateinit var timeoutRepository: TimeoutRepository
    @Inject lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject lateinit var logger: Logger

    private fun showSnackBar(message: String) {
        // Anchored to the root lock view, with a dismiss action that only closes the bar.
        val snackbar = Snackbar.make(app_lock_view, message, Snackbar.LENGTH_LONG)
        // The text view is looked up by the Material snackbar_text id so the themed toast color
        // can replace the default.
        val textView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(snackbarTextColor)
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorSecondary))
        snackbar.setAction(resources.getString(R.string.settings_logs_dismiss_error)) { snackbar.dismiss() }
        snackbar.show()
    }

    override fun restartToLogin() {
        runOnUiThread {
            hideKeyboard()
            BackgroundRefreshManager.cancelWorker(logger)
            // Clearing the saved last active time means a later timeout check starts from no
            // recorded activity.
            timeoutRepository.setLastActiveTime(-1)
            // The lock is lifted and saved before the process is killed, because nothing after
            // killProcess runs.
            timeoutRepository.unlockApp()
	        // App data is wiped only on this login path; restartToMain leaves it in place.
	        signOutDataService.clearAllData()
            finishAffinity()
            TransitionHelper.applyTransition(this, TransitionHelper.fadeInSlideInLeftTransition)
            try {
                LoginActivity.start(this)
            }
            catch (exception: Exception) { }
            Process.killProcess(Process.myPid())
        }
    }

    private fun applyThemeColors() {
        // Resolves the theme resources into concrete colors that the other methods reuse, so it
        // must run before enableLogin, disableLogin or showError paint the button.
        accentColor = ContextCompat.getColor(this, themePackage.accentColor)
        snackbarTextColor = ContextCompat.getColor(this, R.color.genericToastContentColor)
        app_lock_login_btn.setBackgroundColor(accentColor)
        app_lock_sign_out_btn.setTextColor(accentColor)
        app_lock_lock_reason_et.setTextColor(ContextCompat.getColor(this, themePackage.baseTheme.secondaryTextColor))
        app_lock_iv.setColorFilter(ContextCompat.getColor(this, themePackage.baseTheme.oppositeBackgroundColor), PorterDuff.Mode.SRC_IN)
        // Disabled color: primary text color at 35% opacity in the light theme
        // and 50% opacity in the dark theme.
        val opacity: Int = if (themePackage.baseTheme == BaseTheme.LIGHT) 89 else 128
        // For example, the light theme uses alpha 89, which is 89/255, about 35%, and the dark
        // theme uses 128/255, about 50%.
        disabledColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor), opacity)
    }

    override fun onAuthenticated() {
        runOnUiThread { unlock() }
    }

    override fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the password field's window token, so it works even when that field is hidden in
        // AAD mode.
        imm.hideSoftInputFromWindow(app_lock_password_et.windowToken, 0)
    }

    private fun isMarshmallowOrLater(): Boolean {
        // Gates the call to isDeviceSecure, which only exists from API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    private fun unlock() {
        // This stores the same -1 last active time that the restart paths write.
        timeoutRepository.setLastActiveTime(-1)
        timeoutRepository.unlockApp()
        // Other screens learn of the unlock through this bus event before this screen closes.
        eventBus.postSticky(AllLockEvents.AppLockRemoved)
        finish()
    }

    private fun addListeners() {
        app_lock_login_btn.setOnClickListener {
            val animator: AnimationBuilder = ViewAnimator.animate(app_lock_login_btn)
            animator.b()
            animator.a(200L) // Fast button press.
            animator.g()
            hideKeyboard()
            // Sends whatever is in the password field, which may be empty in AAD mode where the
            // field is hidden.
            component.dispatch(AppLockActions.Authenticate(app_lock_password_et.text.toString()))
        }

        app_lock_password_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any non-empty text enables the button and clearing it disables the button again,
                // so a password can't be submitted empty from the button path.
                if (s.isEmpty()) {
                    disableLogin()
                }
                else {
                    enableLogin()
                }
            }
        })

        app_lock_sign_out_btn.setOnClickListener { component.dispatch(AppLockActions.ChangeUserTapped) }

        // The keyboard Done key submits like the button and consumes the event; other editor
        // actions return false so default handling continues.
        app_lock_password_et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
                component.dispatch(AppLockActions.Authenticate(app_lock_password_et.text.toString()))
                true
            }
            else {
                false
            }
        }
    }

    private fun disableLogin() {
        runOnUiThread {
            // Enabling and disabling both hide the spinner and show the label, and only the
            // enabled flag and background differ.
            app_lock_pb.visibility = View.GONE
            app_lock_login_tv.visibility = View.VISIBLE
            app_lock_login_btn.isEnabled = false
            app_lock_login_btn.setBackgroundColor(disabledColor)
        }
    }

    private fun enableLogin() {
        runOnUiThread {
            app_lock_pb.visibility = View.VISIBLE.let { View.GONE }
            app_lock_login_tv.visibility = View.VISIBLE
            app_lock_login_btn.isEnabled = true
            app_lock_login_btn.setBackgroundColor(accentColor)
        }
    }

    /*
        Adjusts the horizontal padding of the layout depending on the device.
     */
    private fun updatePadding() {
        // Called from onCreate and on every configuration change, so rotating a tablet switches
        // between the landscape and portrait margins.
        if(deviceDetailsManager.isTabletLandscape()) {
            // Neither branch runs on a phone, so the layout keeps its
            // default padding there.
            val pad = resources.getDimension(R.dimen.standard_margin_size_landscape).toInt()
            app_lock_linear_layout.setPaddingRelative(pad, 0, pad, 0)
            logger.logDebug(
                DevLoggingStandard.userActions,
                DevLoggingStandard.deviceOrientationLandscape)
        }
        else if(deviceDetailsManager.isTabletPortrait()) {
            val pad = resources.getDimension(R.dimen.dp_32).toInt()
            app_lock_linear_layout.setPaddingRelative(pad, 0, pad, 0)
            logger.logDebug(
                DevLoggingStandard.userActions,
                DevLoggingStandard.deviceOrientationPortrait)
        }
    }

    override fun showLogoutConfirmationDialog(dto: AadDetailsDto?) {
        val layoutDirection: Int = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
        // A layout direction of 1 is right-to-left in the AndroidX text utilities.
        val isRtl = layoutDirection == 1

        runOnUiThread {
            // The body is the logout message and the unsaved data warning joined by a blank line.
            val body = java.lang.String.format("%s\n\n%s", stringAtm.logoutConfirmationMessage(), stringAtm.unsavedDataWarning())
            val title = stringAtm.signOutText()
            val confirmButtonText = stringAtm.signOutText()
            val cancelButtonText = stringAtm.cancelButtonText()

            dialogDto = dto
            if (dialog == null) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(title)
                builder.setMessage(body)
                builder.setCancelable(true)
                builder.setPositiveButton(confirmButtonText) { _, _ ->
                    component.dispatch(AppLockActions.LogoutConfirmed(dialogDto))

                    // With a dto the logout runs against AAD, so the screen shows progress and
                    // hides sign-out; without one only the action is sent.
                    if (dialogDto != null) {
                        showLoadingHideSignOut()
                    }
                }
                // The Cancel button and the back or outside cancel path both send LogoutCancelled
                // and restore the login UI when a dto is set.
                builder.setNegativeButton(cancelButtonText) { _, _ ->
                    component.dispatch(AppLockActions.LogoutCancelled)

                    if (dialogDto != null) {
                        resetLoginState()
                    }
                }
                builder.setOnCancelListener(DialogInterface.OnCancelListener {
                    component.dispatch(AppLockActions.LogoutCancelled)

                    if (dialogDto != null) {
                        resetLoginState()
                    }
                })
                dialog = builder.create()

                // The handlers above read dialogDto, so a reused dialog acts on the latest
                // call's dto.
                dialog?.setOnShowListener {
                    val themePackage = CustomThemeManager.getThemePackage(this)
                    val colorResource = themePackage.accentColor
                    // Buttons -1 and -2 are the positive and negative dialog buttons. Their color
                    // comes from a fresh theme lookup each time the dialog shows.
                    dialog?.getButton(-1)?.setTextColor(ContextCompat.getColor(this, colorResource))
                    dialog?.getButton(-2)?.setTextColor(ContextCompat.getColor(this, colorResource))
                }
            }

            dialog?.show()

            // Gravity is set after show() because before that the dialog's buttons may not exist
            // yet.
            if (isRtl) {
                dialog?.getButton(-1)?.gravity = Gravity.RIGHT
                dialog?.getButton(-2)?.gravity = Gravity.RIGHT
            }
        }
    }

    override fun showError(state: AppLockPossibleStates.ErrorState) = runOnUiThread {
        app_lock_pb.visibility = View.GONE
        app_lock_login_tv.visibility = View.VISIBLE
        app_lock_login_btn.isEnabled = true
        app_lock_login_btn.setBackgroundColor(accentColor)
        app_lock_sign_out_btn.visibility = View.VISIBLE
        // Puts the button back in its enabled accent state and shows sign-out again, then shows
        // the error text in a snackbar.
        showSnackBar(state.errorMsg)
    }

    override fun authenticateAad(userDetails: String, serverUrl: String, authority: String?) = runOnUiThread {
        // A null or empty authority falls back to Constants.authUrl, and the chosen URL goes into
        // the success dto as well.
        val aadAuthUrl: String = if (!authority.isNullOrEmpty()) authority!! else Constants.authUrl
        val aadAuthCallback: com.microsoft.aad.adal.AuthenticationCallback<com.microsoft.aad.adal.AuthenticationResult> = object : com.microsoft.aad.adal.AuthenticationCallback<com.microsoft.aad.adal.AuthenticationResult> {
            override fun onSuccess(result: com.microsoft.aad.adal.AuthenticationResult) {
                val accessToken: String = result.accessToken
                // The identifier is nullable because userInfo may be absent from the result.
                val identifier: String? = result.userInfo?.a()
                val dto: AadDetailsDto = AadDetailsDto(accessToken, serverUrl, aadAuthUrl, identifier)
                component.dispatch(AppLockActions.AadSuccess(dto))
            }

            override fun onError(ex: Exception) {
                component.dispatch(AppLockActions.AadFailure(ex.localizedMessage))
            }
        }

        // Errors thrown while building the context or starting the request are logged and turned
        // into the same AadFailure action that the callback's onError sends.
        try {
            authenticationContext = com.microsoft.aad.adal.AuthenticationContext(this, aadAuthUrl, false)
            // PromptBehavior.Always forces the interactive sign-in UI even when a cached token
            // exists.
            authenticationContext?.acquireToken(this, Constants.graphUrl, Constants.clientId, Constants.msoMobileUrl, userDetails, PromptBehavior.Always, "", aadAuthCallback)
        }
        catch (exception: Exception) {
            logger.logError(
                    DevLoggingStandard.networkRequests,
                    String.format(DevLoggingStandard.loginRequestUrl, DevLoggingStandard.failed),
                    "OAuth Error :", exception.toString())
            component.dispatch(AppLockActions.AadFailure(exception.localizedMessage))
        }
    }

    override fun showUsername(username: String, launch: Boolean, isAad: Boolean) {
        runOnUiThread {
            // AAD sign-in needs no password, so the field is hidden and the button enabled at
            // once; otherwise the button waits for typed text.
            if (isAad) {
                app_lock_lock_reason_et.text = resources.getString(R.string.app_lock_screen_reason_aad)
                app_lock_password_et_layout.visibility = View.GONE;
                enableLogin()
            }
            else {
                disableLogin()
            }

            app_lock_username_et.text = username
            // The device credential prompt only opens for non-AAD users when the caller asks for a
            // launch, and its result returns as request 101.
            if (!isAad && launch && deviceCredentialIntent != null) {
                startActivityForResult(deviceCredentialIntent!!, 101)
            }
        }
    }

    override fun showAuthenticating() {
        runOnUiThread {
            app_lock_pb.visibility = View.VISIBLE
            app_lock_login_tv.visibility = View.GONE
            app_lock_login_btn.isEnabled = false
            // The button keeps the accent color while disabled, unlike disableLogin, so a pending
            // request doesn't look like an empty field.
            app_lock_login_btn.setBackgroundColor(accentColor)
        }
    }

    override fun clearCookies() = runOnUiThread {
        // Cookie removal runs asynchronously and its result is ignored.
        CookieManager.getInstance().removeAllCookies { }
    }

    override fun showLogoutProgress() {
        runOnUiThread {
            // No reference to the dialog is kept, so it stays up until the activity goes away.
            val mProgressDialog = ProgressDialog(this)
            mProgressDialog.setCancelable(false)
            mProgressDialog.setCanceledOnTouchOutside(false)
            mProgressDialog.setMessage(getString(R.string.logout_busy))
            mProgressDialog.show()
        }
    }

    fun showLoadingHideSignOut() = runOnUiThread {
        showAuthenticating()
        // INVISIBLE keeps the sign-out button's space in the layout so nothing shifts while
        // loading.
        app_lock_sign_out_btn.visibility = View.INVISIBLE;
    }

    override fun launchExternalAuth(serverUrl: String) = runOnUiThread {
        // Runtime/ is appended directly, so the server URL needs its trailing slash for this to
        // form a path segment.
        ExternalAuthenticationActivity.start(
            this, "${serverUrl}Runtime/", false, false, true)
    }

    override fun resetLoginState() {
        runOnUiThread {
            enableLogin()
            app_lock_sign_out_btn.visibility = View.VISIBLE;
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 is the device credential prompt started in showUsername, and only RESULT_OK
        // unlocks.
        when (requestCode) {
            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    unlock()
                }
            }
            688 -> {
                // For request 688 only result code 1 unlocks, and any other code puts the login UI
                // back.
                if (resultCode == 1) {
                    unlock()
                }
                else {
                    resetLoginState()
                }
            }
            1001 -> {
                if (resultCode == 2001) {
                    resetLoginState()
                }
                // The result is forwarded even after a reset so ADAL can finish and fire its
                // callback.
                authenticationContext?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // Back closes the app and kills the process shortly after.
    override fun onBackPressed() {
        finishAffinity()
        // The kill is scheduled through the delayed executor 300 ms later instead of blocking the
        // main thread.
        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300L) {
            Process.killProcess(Process.myPid())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePadding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        themePackage = CustomThemeManager.getThemePackage(this)
        val backgroundColor = themePackage.baseTheme.backgroundColor
        // The theme is applied before setContentView so the inflated views pick it up.
        applyTheme(this, K2ThemePreference(backgroundColor, themePackage))
        applyTheme(this)
        setContentView(R.layout.app_lock_view)
        (applicationContext as K2Application).loggedInComponent.inject(this)
        if(timeoutRepository.isSignOutOnTimeout()) {
            // On this path listeners, setView and Init are skipped, since the process is about to
            // be killed.
            restartToLogin()
        }
        else {
            applyThemeColors()
            updatePadding()
            addListeners()
            // The view is set before any dispatch so the component's callbacks have a target.
            component.setView(this)
            app_lock_version_code_tv.text = java.lang.String.format("%s", "2.2.42.737")
            keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // The && stops isDeviceSecure from being called below API 23; isKeyguardSecure covers
            // older devices and also counts a SIM-locked keyguard.
            if ((isMarshmallowOrLater() && keyguardManager?.isDeviceSecure() == true) || keyguardManager?.isKeyguardSecure == true) {
                component.dispatch(AppLockActions.Init(hasNativeLock = true))
                // The intent is built after Init is dispatched, and it is null when the keyguard
                // can't create one.
                deviceCredentialIntent = keyguardManager?.createConfirmDeviceCredentialIntent(
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.login_re_auth_title))
            } else {
                component.dispatch(AppLockActions.Init(hasNativeLock = false))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling fires the cancel listener, which dispatches LogoutCancelled while the
        // component is still attached; detach must stay after this.
        dialog?.takeIf { it.isShowing }?.cancel()
        component.detach()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with detach in onPause so the component only drives this view while it is in the
        // foreground.
        component.attach(this)
    }

    override fun restartToMain() {
        runOnUiThread {
            // Mirrors restartToLogin but keeps app data and opens the main screen instead.
            BackgroundRefreshManager.cancelWorker(logger)
            timeoutRepository.setLastActiveTime(-1)
            timeoutRepository.unlockApp()
            hideKeyboard()
            finishAffinity()
            try {
                MainActivity.start(this)
            }
            catch (exception: Exception) { }
            Process.killProcess(Process.myPid())
        }
    }
}
