/*
 * Hosts the server-address step of login as a custom LinearLayout. It inflates its layout, applies
 * theme colors, and hands itself to an injected LoginServerComponent that drives it through the
 * LoginServer.View callbacks. User input goes out as ServerActions: typed text, connect, cancel
 * and external-auth cancel. The component answers by calling show methods that toggle the field,
 * connect button, progress bar and cancel button. Most of those methods post their work to the
 * main looper, so they can be called from any thread.
 */
package com.k2.workspace.features.auth.login

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.k2.domain.features.auth.login.LoginState
import com.k2.domain.features.auth.login.server.LoginServer
import com.k2.domain.features.auth.login.server.LoginServerComponent
import com.k2.domain.features.auth.login.server.ServerActions
import com.k2.domain.features.auth.login.server.ServerState
import com.k2.domain.features.auth.login.server.ServerViewCallbacks
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.BaseTheme
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.logging_analytics.LoggingActivity
import com.k2.workspace.features.settings.ApplicationSettings
import kotlinx.android.synthetic.main.server_login_view.view.*
import javax.inject.Inject

/**
 * JvmOverloads generates the shorter constructors, including the (Context, AttributeSet) one that
 * XML inflation uses.
 */
class LoginServerView @kotlin.jvm.JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes), LoginServer.View {

    /**
     * Filled by injectDependencies at the start of init; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var serverComponent: LoginServerComponent
    @Inject lateinit var applicationSettings: ApplicationSettings

    /**
     * Set only by showLoading, and nothing in this class sets it back to false.
     */
    private var inputLocked: Boolean = false

    /**
     * Resolved in applyTheme. Until then they are 0, which as a ColorInt is fully transparent.
     */
    @ColorInt private var accentColor = 0
    @ColorInt private var toastTextColor = 0
    @ColorInt private var disabledColor = 0

    /**
     * Returns the controls to the idle, ready-to-connect look: field and button enabled, button on
     * the accent background, label shown, spinner and cancel hidden.
     */
    override fun updateUi() {
        runOnUiThread {
            setInputEnabled(server_et, true)
            server_check_btn.isEnabled = true
            server_check_btn.setBackgroundColor(accentColor)
            server_check_tv.visibility = View.VISIBLE
            server_pb.visibility = View.INVISIBLE
            cancel_button.visibility = View.INVISIBLE

        }
    }

    /**
     * Order matters here. Injection must come before serverComponent is used, and inflation before
     * the synthetic view lookups in applyTheme and setupClickListeners. The colors are resolved
     * before the component is attached and can call back.
     */
    init {
        injectDependencies(context)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.server_login_view, this)
        applyTheme()
        serverComponent.attachAndInitialize(this)
        setupClickListeners()
        if ("".isNotBlank()) {
            server_et.setText("")
        }
    }

    /**
     * Casts the application context to K2Application; in any other application the cast throws
     * ClassCastException.
     */
    private fun injectDependencies(context: Context) {
        ((context.applicationContext) as K2Application)
                .loggedOutComponent.inject(this)
    }

    // Once the input is locked, the server field stays disabled
    private fun setInputEnabled(editText: TextInputEditText, enabled: Boolean) {
        editText.isEnabled = if (inputLocked) false else enabled
    }

    /**
     * Not part of LoginServer.View. Restores the idle controls and shows the failure message, but
     * unlike showError it leaves the button's background color as it is.
     */
    fun switchToOAuthErrorState(
        errorState: LoginState.ExternalAuthFailure,
            showLogsAction: Boolean
    ) {
        runOnUiThread {
            setInputEnabled(server_et, true)
            server_check_btn.isEnabled = true
            server_check_tv.visibility = View.VISIBLE
            server_pb.visibility = View.INVISIBLE
            showSnackbar(errorState.errorMsg, showLogsAction)
            cancel_button.visibility = View.INVISIBLE
        }
    }

    /**
     * Keeps the button disabled and the spinner visible. setServerUrl posts another message from
     * inside this block, so the URL text is set after this block finishes.
     */
    override fun showConnected(serverState: ServerState.Connected) {
        runOnUiThread {
            setInputEnabled(server_et, true)
            server_check_btn.isEnabled = false
            server_pb.visibility = View.VISIBLE
            setServerUrl(serverState.connectedUrl)
            cancel_button.visibility = View.INVISIBLE
        }
    }

    /**
     * Disables the field and hides the label with GONE so the spinner takes its place. This is the
     * only state that shows the cancel button.
     */
    override fun showConnecting(connectingState: ServerState.Connecting) {
        runOnUiThread {
            setInputEnabled(server_et, false)
            server_check_btn.isEnabled = false
            server_check_tv.visibility = View.GONE
            server_pb.visibility = View.VISIBLE
            cancel_button.visibility = View.VISIBLE
        }
    }

    /**
     * An unsupported server gets a modal dialog instead of the snackbar; other errors get the
     * snackbar, with an optional open-logs action.
     */
    override fun showError(
        errorState: ServerState.ErrorState,
            showLogsAction: Boolean,
            unsupportedServer: Boolean
    ) {
        runOnUiThread {
            setInputEnabled(server_et, true)
            server_check_btn.isEnabled = true
            server_check_btn.setBackgroundColor(accentColor)
            server_check_tv.visibility = View.VISIBLE
            server_pb.visibility = View.INVISIBLE
            cancel_button.visibility = View.INVISIBLE

            if (unsupportedServer) {
                showUnsupportedServerMessage()
            } else {
                showSnackbar(errorState.errorMsg, showLogsAction)
            }
        }
    }

    override fun showInvalidState(invalidState: ServerState.InvalidState, showLogsAction: Boolean) {
        // clearErrors posts its block first. Its disabled-button styling is applied and then
        // overridden by the block below, which re-enables the button in the accent color.
        clearErrors()
        runOnUiThread {
            setInputEnabled(server_et, true)
            server_check_btn.isEnabled = true
            server_check_btn.setBackgroundColor(accentColor)
            showSnackbar(invalidState.serverError!!, showLogsAction)
            cancel_button.visibility = View.INVISIBLE
        }
    }

    override fun setServerUrl(serverUrl: String) {
        runOnUiThread {
            server_et.setText(serverUrl)
        }
    }

    private fun showSnackbar(message: String, showLogsAction: Boolean) {
        // 5000 is passed as a custom duration in milliseconds, since it matches none of the
        // Snackbar LENGTH constants.
        val snackbar = Snackbar.make(this, message, 5000)
        snackbar.setActionTextColor(accentColor)
        if (showLogsAction) snackbar.setAction(context.resources.getString(R.string.open_logs)) {
            LoggingActivity.start(context)
        }
        (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView)
                .setTextColor(toastTextColor)
        snackbar.show()
    }

    private fun runOnUiThread(callback: () -> Unit) {
        // A new Handler is created per call. Posting always defers the callback, even on the main
        // thread, so the caller never sees the change applied at once.
        Handler(Looper.getMainLooper()).post(callback)
    }

    private fun connectToServer(isRetry: Boolean = false) {
        hideKeyboard()
        ViewAnimator.animate(server_check_btn).b().a(200).g()
        val serverUrl = server_et.text.toString()
        if (serverUrl.startsWith("http://", ignoreCase = true)) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.warning))
            builder.setMessage(context.getString(R.string.insecure_server_text))
            builder.setPositiveButton(context.getString(R.string.offline_forms_continue),
                    { dialog, _ ->
                        dialog.dismiss()
                        serverComponent.handleAction(ServerActions.Connect(serverUrl, false, isRetry))
                    })
            builder.setNegativeButton(context.getString(R.string.cancel), { dialog, _ -> dialog.dismiss() })
            builder.setCancelable(false)
            val alertDialog = builder.create()
            alertDialog.setOnShowListener {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(accentColor)
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(accentColor)
            }
            alertDialog.show()
        } else {
            serverComponent.handleAction(ServerActions.Connect(serverUrl, false, isRetry))
        }
    }

    /**
     * The neutral state: the field is editable, but the connect button is disabled and tinted with
     * disabledColor.
     */
    override fun clearErrors() {
        runOnUiThread {
            setInputEnabled(server_et, true)
            server_check_btn.isEnabled = false
            server_check_btn.setBackgroundColor(disabledColor)
            server_check_tv.visibility = View.VISIBLE
            server_pb.visibility = View.INVISIBLE
            cancel_button.visibility = View.INVISIBLE
        }
    }

    /**
     * Only forwards the flag to prefillFromConfig; the view itself changes nothing here.
     */
    fun setLoginEnabled(enabled: Boolean) {
        serverComponent.prefillFromConfig(enabled)
    }

    override fun disableConnectButton() {
        runOnUiThread {
            setInputEnabled(server_et, true)
            server_check_btn.isEnabled = false
            server_check_btn.setBackgroundColor(disabledColor)
            server_check_tv.visibility = View.VISIBLE
            server_pb.visibility = View.INVISIBLE
            cancel_button.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs synchronously, unlike most methods here, so it must be called on the main thread. After
     * it, every later setInputEnabled call leaves the field disabled.
     */
    override fun showLoading() {
        inputLocked = true
        setInputEnabled(server_et, false)
    }

    /**
     * Leaves the field editable unless it is locked, and shows the spinner in place of the button
     * label with no cancel option.
     */
    override fun showWebViewProgress() {
        runOnUiThread {
            setInputEnabled(server_et, true)
            server_check_btn.isEnabled = false
            server_check_tv.visibility = View.GONE
            server_pb.visibility = View.VISIBLE
            cancel_button.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs synchronously and must be called on the main thread. Retry re-runs connectToServer with
     * isRetry true, which rereads the field and may show the http warning again. Cancel sends
     * ServerActions.Canceled.
     */
    override fun showRetryButton() {
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.setTitle(R.string.timeout_retry_dialog_title)
        alertDialog.setMessage(resources.getString(R.string.timeout_retry_dialog_text))

        alertDialog.setButton(
                DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.retry),
                { dialog, _ ->
                    dialog.dismiss()
                    connectToServer(true) })

        alertDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.cancel),
                { dialog, _ ->
                    dialog.dismiss()
                    serverComponent.handleAction(ServerActions.Canceled) })

        alertDialog.setCancelable(false)

        alertDialog.setOnShowListener {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(accentColor)
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(accentColor)
        }
        alertDialog.show()
    }


    private fun setupClickListeners() {
        server_check_btn.setOnClickListener { connectToServer() }

        // Only the IME Go action starts a connection and is reported as consumed; every other
        // action returns false and gets the default handling.
        server_et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                connectToServer()
                true
            } else false
        }

        server_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // Reads the field rather than s. Every change, including the setText done by
                // setServerUrl, sends an InputChanged action.
                serverComponent.handleAction(ServerActions.InputChanged(server_et.text.toString()))
            }
        })

        cancel_button.setOnClickListener {
            serverComponent.handleAction(ServerActions.Canceled)
        }
    }

    private fun applyTheme() {
        val theme = CustomThemeManager.getThemePackage(context)
        accentColor = ContextCompat.getColor(context, theme.accentColor)
        toastTextColor = ContextCompat.getColor(context, R.color.genericToastContentColor)
        server_check_btn.setBackgroundColor(accentColor)
        cancel_button.setTextColor(accentColor)
        // On light themes an alpha of 89 out of 255 gives about 35% opacity; on dark themes 128
        // gives about 50%. The alpha is applied to the theme's primary text color.
        val alpha = if (theme.baseTheme == BaseTheme.LIGHT) 89 else 128
        disabledColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(context,
                theme.baseTheme.primaryTextColor), alpha)
        // If tinting fails, the spinner just keeps its default color.
        try {
            server_pb.indeterminateDrawable?.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorPrimaryLightText), PorterDuff.Mode.SRC_IN
            )
        } catch (e: Exception) {
            // Intentionally ignored
        }
    }

    /**
     * Posts the action so that it reaches the component after any view work already queued on the
     * main thread.
     */
    fun notifyExternalAuthCanceled() {
        runOnUiThread {
            serverComponent.handleAction(ServerActions.ExternalAuthCanceled)
        }
    }

    /**
     * Uses the window token of server_view, a view from the inflated layout.
     */
    private fun hideKeyboard() {
        val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(
                server_view.windowToken,
                0
        )
    }

    fun destroyComponent() {
        serverComponent.destroy()
    }

    /**
     * Re-registers this view after detachView. The first attach happens in init through
     * attachAndInitialize.
     */
    fun attachView() {
        serverComponent.attach(this)
    }

    fun detachView() {
        serverComponent.detach()
    }

    /**
     * Has a single OK button that only dismisses; the dialog cannot be closed with back or an
     * outside tap.
     */
    private fun showUnsupportedServerMessage() {
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.setTitle(R.string.error_unable_to_connect_to_server)
        alertDialog.setMessage(resources.getString(R.string.login_unsupported_message_dialog_body))

        alertDialog.setButton(
                DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.okay_string),
                { dialog, _ ->
                    dialog.dismiss()
                })

        alertDialog.setCancelable(false)

        alertDialog.setOnShowListener {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(accentColor)
        }
        alertDialog.show()
    }

    /**
     * Passes the callback through unchanged; the component decides when ServerViewCallbacks are
     * delivered.
     */
    fun setupListeners(callback: (ServerViewCallbacks) -> Unit) {
        serverComponent.setViewCallback(callback)
    }
}
