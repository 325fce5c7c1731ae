/*
 * Screen shown after a server configuration change, with a reason text and one button that sends
 * ServerChangeActions.Init to the injected ServerChangeComponent. onCreate reads the theme package
 * before inflating the layout, then injects dependencies, colours the views, clears push
 * registration and binds this view to the component. The component is attached in onResume and
 * detached in onPause. When onDataCleared is called, background work is cancelled, the task's
 * activities are finished, the login screen is started and the process is killed.
 */
package com.k2.workspace.features.appconfig

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.k2.domain.features.appconfig.server_change.ServerChangeActions
import com.k2.domain.features.appconfig.server_change.ServerChangeComponent
import com.k2.domain.features.appconfig.server_change.ServerChangeView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.K2ThemeInterface
import com.k2.workspace.features.appconfig.colors.K2ThemePreference
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.background.BackgroundRefreshManager
import com.k2.workspace.features.push.PushDeRegistrationHandler
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.features.utilities.dpToPx
import javax.inject.Inject

class ServerConfigChangeActivity : AppCompatActivity(), ServerChangeView, K2ThemeInterface {

    @Inject
    lateinit var pushDeRegistrationHandler: PushDeRegistrationHandler

    /**
     * Set first in onCreate; every theming step and the logo URL read it, so no method that
     * touches it may run earlier.
     */
    private lateinit var themePackage: ThemePackage

    @Inject
    lateinit var component: ServerChangeComponent
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager

    private fun applyThemeColors() {

        // reason text
        findViewById<AppCompatTextView>(R.id.server_change_reason_tv)!!
                .setTextColor(ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor))

        // button
        findViewById<RelativeLayout>(R.id.server_change_sign_in_btn)!!
                .setBackgroundColor(ContextCompat.getColor(this, themePackage.accentColor))

    }

    private fun loadHolderImage() {

        val ivK2Logo: ImageView = findViewById(R.id.k2_server_change_holder)!!
        val logoUrl: String? = themePackage.logoUrl
        // A null, empty or whitespace-only URL shows the bundled logo without any network request.
        if (!logoUrl.isNullOrBlank()) {
            ivK2Logo.loadImageIntoView(logoUrl, dpToPx(150))
        } else {
            ivK2Logo.background = AppCompatResources.getDrawable(this, R.drawable.ic_signin_k2logo)
        }

    }

    companion object {

        fun start(context: Context) {
            context.startActivity(
                    Intent(context, ServerConfigChangeActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Extract the theme package so we can use the colors
        themePackage = CustomThemeManager.getThemePackage(this)

        // Apply the theme to this view
        applyTheme(this, K2ThemePreference(themePackage.baseTheme.backgroundColor, themePackage))

        // Inflated after the theme is applied and before any findViewById call below, which would
        // otherwise find no views.
        setContentView(R.layout.activity_server_config_change)
        loadHolderImage()

        // inject our dependencies
        injectDependencies()

        applyThemeColors()

        // Must follow injectDependencies, which fills the handler.
        pushDeRegistrationHandler.clearPushRegistration(this, true)

        // attach our view to the presenter
        component.setView(this)

        applyOrientationPadding()

        findViewById<RelativeLayout>(R.id.server_change_sign_in_btn)!!.setOnClickListener {
            component.handleAction(ServerChangeActions.Init)
        }

    }

    override fun onPause() {
        super.onPause()
        // Pairs with attach in onResume, so each resume re-attaches after the previous pause.
        component.detach()
    }

    override fun onResume() {
        super.onResume()
        component.attach(this)
    }

    /**
     * Injects this activity's dependencies.
     */
    private fun injectDependencies() {
        (applicationContext as K2Application).loggedInComponent.inject(this)
    }


    /**
     * Applies landscape or portrait side padding to the detail holder.
     */
    private fun applyOrientationPadding() {

        // Only a tablet gets padding, by its orientation. On a phone the layout's own padding is
        // left as is.
        if (deviceDetailsManager.isTabletLandscape()) {

            // getDimension returns pixels as a float and toInt truncates, e.g. 40.5 becomes 40.
            val padding = resources.getDimension(R.dimen.standard_margin_size_landscape).toInt()
            val layout: LinearLayout? = findViewById(R.id.server_change_detail_holder)
            // Only start and end padding is set, top and bottom become 0, and a missing holder is
            // skipped by the safe call.
            layout?.setPaddingRelative(padding, 0, padding, 0)

            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationLandscape)

        } else if (deviceDetailsManager.isTabletPortrait()) {

            // Same as the landscape branch but with the portrait dimension.
            val padding = resources.getDimension(R.dimen.standard_margin_size_portrait).toInt()
            val layout: LinearLayout? = findViewById(R.id.server_change_detail_holder)
            layout?.setPaddingRelative(padding, 0, padding, 0)

            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationPortrait)
        }


    }

    /*
    *  When data is cleared, cancel background work, finish all the activities and
    * kill the process.
    */
    override fun onDataCleared() {

        // Stops scheduled background refresh before the activities and the process go away.
        BackgroundRefreshManager.cancelWorker(logger)

        // Finishes this activity and those below it in the task with the same affinity, so back
        // navigation cannot return to them.
        finishAffinity()

        TransitionHelper.applyTransition(this, TransitionHelper.fadeInSlideInLeftTransition)
        try {
            // Any exception from starting the login screen is ignored, so the process is still
            // killed below.
            LoginActivity.start(this)
        } catch (e: Exception) { }

        Process.killProcess(Process.myPid())
    }
}
