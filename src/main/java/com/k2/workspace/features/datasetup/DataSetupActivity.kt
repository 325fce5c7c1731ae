/*
 * Shows the settings-retrieval screen after sign-in, themed from a theme package, and hands
 * control to an injected DataSetupComponent through the DataSetupView callbacks. onCreate must
 * read the theme package before theming, logo and colours, and must inject before the padding step
 * and attachView, since both read injected fields. The component then drives the screen:
 * showLoading and showError switch the back button between cancel and back modes through its tag,
 * onDoneLoading opens the inbox, showRetry offers a retry dialog, and close ends the task and the
 * process. Most callbacks wrap their work in runOnUiThread, so their view changes run on the main
 * thread whichever thread calls them.
 */
package com.k2.workspace.features.datasetup

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.k2.domain.features.datasetup.DataSetupActions
import com.k2.domain.features.datasetup.DataSetupComponent
import com.k2.domain.features.datasetup.DataSetupView
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.loadImageIntoView
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.K2ThemeInterface
import com.k2.workspace.features.appconfig.colors.K2ThemePreference
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.features.utilities.dpToPx

import kotlinx.android.synthetic.main.activity_data_setup.*

import javax.inject.Inject

class DataSetupActivity : AppCompatActivity(), K2ThemeInterface, DataSetupView {
    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras or flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, DataSetupActivity::class.java)

            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager

    @Inject
    lateinit var component: DataSetupComponent
    /**
     * Holds the retry dialog that is showing, or null when none is.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * The back button's tag stores one of these two values, and it picks which action a click
     * sends; the values only need to differ.
     */
    private val cancelTag = 5

    private val backTag = 6

    private lateinit var themePackage: ThemePackage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set first, because applyTheme, loadLogo, applyThemeColors and showRetry all read
        // this lateinit field.
        themePackage = CustomThemeManager.getThemePackage(this)

        applyTheme(this, K2ThemePreference(themePackage.baseTheme.backgroundColor, themePackage))

        setContentView(R.layout.activity_data_setup)

        loadLogo()

        applyThemeColors()

        injectDependencies()

        applyDetailPadding()

        component.attachView(this)

        // The sign-in button sends this same Init action again after an error.
        component.handleAction(DataSetupActions.Init.instance)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        data_setup_sign_in_btn.setOnClickListener { component.handleAction(DataSetupActions.Init.instance) }

        data_setup_back_btn.setOnClickListener {
            // If the tag holds neither value, the click sends nothing.
            if (data_setup_back_btn.tag == cancelTag) {
                component.handleAction(DataSetupActions.Canceled.instance)
            }

            if (data_setup_back_btn.tag == backTag) {
                component.handleAction(DataSetupActions.BackClicked.instance)
            }
        }
    }

    override fun showLoading() {
        runOnUiThread {
            data_setup_back_btn.tag = cancelTag
            data_setup_back_btn.text = resources.getString(R.string.cancel)
            data_setup_reason_tv.text = resources.getString(R.string.retrieving_settings)
            data_setup_sign_in_btn.isEnabled = false
            data_setup_sign_in_tv.visibility = View.GONE
            data_setup_pb.visibility = View.VISIBLE
        }
    }

    override fun onDoneLoading() {
        runOnUiThread {
            MainActivity.start(this)

            finish()

            TransitionHelper.applyTransition(this, TransitionHelper.defaultTransition)
        }
    }

    override fun showRetry() {
        // Drops any earlier dialog first, so only one retry dialog is referenced. Both steps post
        // through runOnUiThread, so the dismissal still runs before the new dialog is built.
        if (alertDialog != null) {
            dismissTimeoutDialog()
        }

        runOnUiThread {
            val accentColour = ContextCompat.getColor(this, themePackage.accentColor)

            val alertDialogBuilder = AlertDialog.Builder(this)

            alertDialogBuilder.setTitle(getString(R.string.timeout_retry_dialog_title))

            alertDialogBuilder.setMessage(getString(R.string.timeout_retry_dialog_text))

            alertDialogBuilder.setPositiveButton(getString(R.string.retry)) { _, _ -> component.handleAction(DataSetupActions.RetryInit.instance) }

            // Cancel only closes the dialog and sends no action, so the screen stays as the last
            // callback left it.
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel)) { _, _ -> dismissTimeoutDialog() }

            alertDialogBuilder.setCancelable(false)

            alertDialog = alertDialogBuilder.create()

            // The colours are set in the show listener because the dialog's buttons can be looked
            // up once it is shown.
            alertDialog?.setOnShowListener {
                alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(accentColour)

                alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(accentColour)
            }

            alertDialog?.show()
        }
    }

    fun dismissTimeoutDialog() {
        runOnUiThread {
            alertDialog?.dismiss()

            alertDialog = null
        }
    }

    override fun showGoingBackProgress() {
        runOnUiThread {
            // The dialog is not kept in a field and cannot be cancelled by the user, so it stays
            // up while going back.
            val progressDialog = ProgressDialog(this)
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setMessage(getString(R.string.logout_busy_going_back))
            progressDialog.show()
        }
    }

    override fun close() {
        // finishAffinity closes this activity and the ones below it in the task. Any exception
        // from starting login is ignored so that killProcess still runs and ends the app process.
        finishAffinity()

        TransitionHelper.applyTransition(this, TransitionHelper.fadeInSlideInLeftTransition)

        try {
            LoginActivity.start(this)

        } catch (ex: Exception) {

        }

        Process.killProcess(Process.myPid())
    }

    override fun showError(message: String?) {
        runOnUiThread {
            data_setup_back_btn.tag = backTag
            data_setup_back_btn.text = resources.getString(R.string.back)
            // A null message falls back to the retrieving-settings text.
            data_setup_reason_tv.text = message
                    ?: resources.getString(R.string.retrieving_settings)
            data_setup_sign_in_btn.isEnabled = true
            data_setup_sign_in_tv.visibility = View.VISIBLE
            data_setup_pb.visibility = View.GONE
        }
    }

    private fun injectDependencies() {
        // Throws ClassCastException if the application class is not K2Application.
        val application = applicationContext as K2Application

        application.loggedInComponent.inject(this)
    }

    private fun applyThemeColors() {
        data_setup_reason_tv.setTextColor(ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor))

        val accentColor = ContextCompat.getColor(this, themePackage.accentColor)

        data_setup_sign_in_btn.setBackgroundColor(accentColor)

        data_setup_back_btn.setTextColor(accentColor)
    }

    private fun applyDetailPadding() {
        // Padding follows the orientation on a tablet. On a phone the padding is left
        // unchanged, and only start and end padding are set.
        if (deviceDetailsManager.isTabletLandscape()) {
            // getDimension returns pixels as a Float, and toInt truncates it; for example 48.5
            // becomes 48.
            val padding = resources.getDimension(R.dimen.standard_margin_size_landscape).toInt()

            findViewById<LinearLayout>(R.id.data_setup_detail_holder)?.apply {
                setPaddingRelative(padding, 0, padding, 0)
            }
        } else if (deviceDetailsManager.isTabletPortrait()) {
            val padding = resources.getDimension(R.dimen.dp_32).toInt()

            findViewById<LinearLayout>(R.id.data_setup_detail_holder)?.apply {
                setPaddingRelative(padding, 0, padding, 0)
            }
        }
    }

    private fun loadLogo() {
        // Throws if the layout has no view with this id.
        val logoHolder: ImageView = findViewById(R.id.k2_data_setup_holder)!!

        val logoUrl = themePackage.logoUrl

        // A null or blank URL uses the bundled logo as the background. Otherwise the image loads
        // at dpToPx(150), which converts 150 dp to pixels.
        if (!logoUrl.isNullOrBlank()) {
            logoHolder.loadImageIntoView(logoUrl, dpToPx(150))
        } else {
            logoHolder.background = AppCompatResources.getDrawable(this,R.drawable.ic_signin_k2logo)
        }
    }
}
