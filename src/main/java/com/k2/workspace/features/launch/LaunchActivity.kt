/*
 * Splash screen that hands control to an injected LaunchComponent, which decides where the app
 * goes next. onCreate picks a splash theme, shows a logo if one is set, injects the fields and
 * calls setView. onPostCreate then dispatches OnStartup with device and app state, and onResume
 * and onPause attach and detach the component. The component answers through the LaunchView
 * methods: each routing method starts the next activity, finishes this one and applies the default
 * transition, while the dialog methods run on the UI thread and route only once the user responds.
 */
package com.k2.workspace.features.launch

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.k2.domain.features.launch.LaunchActions
import com.k2.domain.features.launch.LaunchComponent
import com.k2.domain.features.launch.LaunchView
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.InMemoryCache
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.ServerConfigChangeActivity
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.K2ThemeInterface
import com.k2.workspace.features.appconfig.loadImageIntoView
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.background.BackgroundRefreshManager
import com.k2.workspace.features.forms.taskform.TaskFormActivity
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.root.RootUtil
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.features.utilities.dpToPx
import javax.inject.Inject

/**
 * A launch screen allowing the app to load all essential activities before launching the next
 * activity.
 */
class LaunchActivity : AppCompatActivity(), LaunchView, K2ThemeInterface {

    /**
     * Filled by the inject call in onCreate, so reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var component: LaunchComponent
    @Inject
    lateinit var logger: Logger

    override fun openDeepLinkedTask() {
        //Launch deeplinked Task, if available
        var dataStr = ""

        // With no data URI on the launching intent, an empty string is passed on instead.
        if (intent?.data != null) {
            dataStr = intent.data.toString()
        }

        TaskFormActivity.launchWithDeepLinkData(this, dataStr)
        // Same start, finish, then transition order as showLoginActivity, showServerConfigChange
        // and showInbox.
        finishLaunch()
        TransitionHelper.applyTransition(this, TransitionHelper.defaultTransition)
    }

    override fun showLoginToViewDeepLinkToast() {
        // The component calls this from a background thread, where a toast cannot be made.
        runOnUiThread {
            Toast.makeText(this, getString(R.string.login_to_view_deeplink), Toast.LENGTH_LONG).show()
        }
    }

    override fun finishLaunch() {
        finish()
    }

    /**
     * Built inside runOnUiThread, so the view may call this from any thread. Dismissing the dialog
     * opens MainActivity through showInbox.
     */
    override fun showInboxWithError(title: String, message: String) {
        runOnUiThread {
            val themePackage = CustomThemeManager.getThemePackage(this)
            MaterialDialog.Builder(this).apply {
                backgroundColor(ContextCompat.getColor(this@LaunchActivity, themePackage.baseTheme.backgroundColor))
                title(title)
                titleColor(ContextCompat.getColor(this@LaunchActivity, themePackage.baseTheme.primaryTextColor))
                content(message)
                // With autoDismiss off, button taps don't close the dialog, so each onPositive
                // callback dismisses it itself.
                autoDismiss(false)
                canceledOnTouchOutside(false)
                positiveText(resources.getString(R.string.okay_string))
                positiveColor(ContextCompat.getColor(this@LaunchActivity, themePackage.accentColor))
                onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                    dialog.dismiss()
                })
                // The dismiss listener fires however the dialog closes, including a back-key
                // cancel, so the inbox always opens afterwards.
                dismissListener { showInbox() }
            }.build().show()
        }
    }

    override fun showLoginWithError(title: String, message: String) {
        runOnUiThread {
            val themePackage = CustomThemeManager.getThemePackage(this)
            MaterialDialog.Builder(this).apply {
                backgroundColor(ContextCompat.getColor(this@LaunchActivity, themePackage.baseTheme.backgroundColor))
                title(title)
                titleColor(ContextCompat.getColor(this@LaunchActivity, themePackage.baseTheme.primaryTextColor))
                content(message)
                autoDismiss(false)
                canceledOnTouchOutside(false)
                positiveText(resources.getString(R.string.okay_string))
                positiveColor(ContextCompat.getColor(this@LaunchActivity, themePackage.accentColor))
                onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                    dialog.dismiss()
                })
                // Any dismissal, not only the OK button, leads to LoginActivity.
                dismissListener { showLoginActivity() }
            }.build().show()
        }
    }

    override fun showSignOutDialog(serverUrl: String, message: String) {
        runOnUiThread {
            val themePackage = CustomThemeManager.getThemePackage(this)
            MaterialDialog.Builder(this).apply {
                backgroundColor(ContextCompat.getColor(this@LaunchActivity, themePackage.baseTheme.backgroundColor))
                title(resources.getString(R.string.logout_title))
                titleColor(ContextCompat.getColor(this@LaunchActivity, themePackage.baseTheme.primaryTextColor))
                content(message)
                autoDismiss(false)
                canceledOnTouchOutside(false)
                positiveText(resources.getString(R.string.okay_string))
                positiveColor(ContextCompat.getColor(this@LaunchActivity, themePackage.accentColor))
                // No dismiss listener here: the component chooses the next screen from whichever
                // action it gets.
                onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                    component.dispatchAction(LaunchActions.OnSignOutConfirmed(serverUrl))
                    dialog.dismiss()
                })
                negativeText(resources.getString(R.string.cancel))
                negativeColor(ContextCompat.getColor(this@LaunchActivity, themePackage.accentColor))
                // Sends the same isReady flag that OnStartup reports as appInBackgroundState.
                onNegative(MaterialDialog.SingleButtonCallback { dialog, _ ->
                    component.dispatchAction(LaunchActions.OnSignOutCancelled(InMemoryCache.instance.isReady))
                    dialog.dismiss()
                })
            }.build().show()
        }
    }

    override fun showLoginActivity() {
        LoginActivity.start(this)
        finishLaunch()
        TransitionHelper.applyTransition(this, TransitionHelper.defaultTransition)
    }

    /**
     * Opens ServerConfigChangeActivity, then finishes.
     */
    override fun showServerConfigChange() {
        ServerConfigChangeActivity.start(this)
        finishLaunch()
        TransitionHelper.applyTransition(this, TransitionHelper.defaultTransition)
    }

    override fun showInbox() {
        MainActivity.start(this)
        finishLaunch()
        TransitionHelper.applyTransition(this, TransitionHelper.defaultTransition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val themePackage = CustomThemeManager.getThemePackage(this)
        val logoUrl = themePackage.logoUrl

        // A blank or null logo picks SplashTheme or SplashThemeDark; a set logo picks the NoImage
        // variant, and the logo is then loaded into a layout below. For example, a light theme
        // with a logo URL gives SplashThemeNoImage.
        setTheme(when (themePackage.isLightTheme) {
            true -> when {
                logoUrl.isNullOrBlank() -> R.style.SplashTheme
                else -> R.style.SplashThemeNoImage
            }
            false -> when {
                logoUrl.isNullOrBlank() -> R.style.SplashThemeDark
                else -> R.style.SplashThemeDarkNoImage
            }
        })

        // setTheme runs before super.onCreate so the chosen theme applies when the window is set
        // up.
        super.onCreate(savedInstanceState)

        // The layout is inflated only when there is a logo; otherwise nothing is set as content
        // and the theme alone is shown.
        if (logoUrl.isNullOrBlank().not()) {
            setContentView(R.layout.launch_activity)
            val imageView: ImageView = findViewById(R.id.launch_logo_holder)!!

            // The logo is sized to 150 dp, converted to pixels for this screen's density.
            imageView.loadImageIntoView(
                    url = logoUrl!!,
                    size = dpToPx(150))
        }

        (applicationContext as K2Application).applicationComponent.inject(this)
        // Injection must come first, since component is lateinit and setView is its first use.
        component.setView(this)
        // Any scheduled background refresh worker is cancelled on every launch.
        BackgroundRefreshManager.cancelWorker(logger)

    }

    override fun onPause() {
        super.onPause()
        // Detaches in onPause, paired with attach in onResume, so the component only holds the
        // view while it is in the foreground.
        component.detach()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // OnStartup is dispatched after setView in onCreate but before attach in onResume.
        // deeplink_data is null when there is no intent data, unlike the empty string used in
        // openDeepLinkedTask.
        component.dispatchAction(LaunchActions.OnStartup(
                sdkVersion = Build.VERSION.SDK_INT,
                versionCode = 737,
                versionName = "2.2.42.737",
                deviceRooted = RootUtil.isDeviceRooted(),
                intentData = intent?.data?.toString(),
                appInBackgroundState = InMemoryCache.instance.isReady))
    }

    override fun onResume() {
        super.onResume()
        // Runs after onPostCreate, so OnStartup has already been dispatched when the view is
        // attached.
        component.attach(this)
    }

    companion object {
        /**
         * Returns an intent for the [LaunchActivity].
         *
         * @param context The calling activities context
         * @return The intent for the LaunchActivity.
         */
        fun createIntent(context: Context): Intent = Intent(context, LaunchActivity::class.java).apply {
            // The BackGroundFetch extra is set to true on every intent made here.
            putExtra("BackGroundFetch", true)
            // NEW_TASK with CLEAR_TASK lets a non-activity context start it and removes any
            // activities already in the task, so the launch screen starts a fresh stack.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }
}
