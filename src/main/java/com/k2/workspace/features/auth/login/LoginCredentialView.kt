/*
 * A login form view that collects a username and password, forwards input and button taps as
 * AuthenticationActions to an injected LoginCredentialComponent, and redraws itself when that
 * component calls back through the LoginCredentials.View methods. Control goes one way through the
 * component: listeners dispatch actions, and the component answers with showLoading, enableSubmit,
 * disableSubmit, showError, showInvalidState or clearErrors. Each of these posts its widget
 * changes to the main looper, so they run in the order they were called. The public methods let
 * the host bind the server URL, the success and back callbacks, and attach, detach or release the
 * component.
 */
package com.k2.workspace.features.auth.login

import android.app.Activity
import android.content.Context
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
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.k2.domain.features.auth.login.credential.AuthenticationActions
import com.k2.domain.features.auth.login.credential.CredentialState
import com.k2.domain.features.auth.login.credential.LoginCredentialComponent
import com.k2.domain.features.auth.login.credential.LoginCredentials
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.BaseTheme
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.logging_analytics.LoggingActivity
import kotlinx.android.synthetic.main.credential_login_view.view.*
import javax.inject.Inject

class LoginCredentialView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0,
                                           defStyleRes: Int = 0)
  : LinearLayout(context, attrs, defStyleAttr, defStyleRes),
    LoginCredentials.View {

  /**
   * Filled by injectDependencies in init; reading it before that throws because it is lateinit.
   */
  @Inject
  lateinit var loginComponent: LoginCredentialComponent

  /**
   * Set once by applyTheme and used as the enabled login button background and the Snackbar action
   * colour.
   */
  private var accentColor: Int = 0
  private var toastTextColor: Int = 0
  /**
   * Primary text colour of the base theme with reduced alpha, used as the login button background
   * while submit is off.
   */
  private var disabledButtonColor: Int = 0

  init
  {
    // Order matters: injection must come first because bindView uses loginComponent, and inflation
    // must come before applyTheme and setupListeners because both look up child views.
    injectDependencies(context)

    LayoutInflater.from(context).inflate(R.layout.credential_login_view, this)

    loginComponent.bindView(this)
    applyTheme()
    setupListeners()

    val username = ""
    if (!username.isBlank())
    {
      findViewById<TextInputEditText>(R.id.credential_username_et)!!.setText(username)
    }

    val password = ""
    if (!password.isBlank())
    {
      findViewById<TextInputEditText>(R.id.credential_password_et)!!.setText(password)
    }
  }

  private fun injectDependencies(context: Context)
  {
    val component = (context.applicationContext as K2Application).loggedOutComponent

    component.inject(this)
  }

  private fun setupListeners()
  {
    credential_login_btn.setOnClickListener { authenticate() }

    credential_back_btn.setOnClickListener { loginComponent.dispatchAction(AuthenticationActions.BackTapped) }

    credential_cancel_btn.setOnClickListener { loginComponent.dispatchAction(AuthenticationActions.Canceled) }

    // Pressing Done on the password keyboard submits the form; returning true consumes the event,
    // and false leaves any other IME action to default handling.
    credential_password_et.setOnEditorActionListener { _, actionId, _ ->
      return@setOnEditorActionListener when (actionId)
      {
        EditorInfo.IME_ACTION_DONE ->
        {
          authenticate()
          true
        }
        else                       ->
        {
          false
        }
      }
    }

    // Every keystroke in either field sends the current text of both fields, so the component
    // always checks a complete pair; the password watcher below does the same.
    credential_username_et.addTextChangedListener(object : TextWatcher
    {
      override fun afterTextChanged(s: Editable)
      {
      }  // Do nothing

      override fun beforeTextChanged(s: CharSequence,
                                     start: Int,
                                     count: Int,
                                     after: Int)
      {
      }  // Do nothing

      override fun onTextChanged(s: CharSequence,
                                 start: Int,
                                 before: Int,
                                 count: Int)
      {
        val username = credential_username_et.text.toString()
        val password = credential_password_et.text.toString()
        loginComponent.dispatchAction(AuthenticationActions.InputChanged(username, password))
      }
    })

    credential_password_et.addTextChangedListener(object : TextWatcher
    {
      override fun afterTextChanged(s: Editable)
      {
      }  // Do nothing

      override fun beforeTextChanged(s: CharSequence,
                                     start: Int,
                                     count: Int,
                                     after: Int)
      {
      }  // Do nothing

      override fun onTextChanged(s: CharSequence,
                                 start: Int,
                                 before: Int,
                                 count: Int)
      {
        val username = credential_username_et.text.toString()
        val password = credential_password_et.text.toString()
        loginComponent.dispatchAction(AuthenticationActions.InputChanged(username, password))
      }
    })
  }

  private fun applyTheme()
  {
    val tp = CustomThemeManager.getThemePackage(context)
    accentColor = ContextCompat.getColor(context, tp.accentColor)
    toastTextColor = ContextCompat.getColor(context,
                                            R.color.genericToastContentColor)

    // Alpha is out of 255: 89 is about 35% opacity on the light theme and 128 about 50% on the
    // others.
    val alpha = when (tp.baseTheme)
    {
      BaseTheme.LIGHT -> 89
      else            -> 128
    }
    disabledButtonColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(
      context,
      tp.baseTheme.primaryTextColor),
                                                       alpha)

    // A missing or unfilterable progress drawable is swallowed so theming the rest of the view
    // still runs.
    try
    {
      val pb = findViewById<ProgressBar>(R.id.credential_pb)!!
      pb.indeterminateDrawable?.setColorFilter(ContextCompat.getColor(
        context,
        R.color.colorPrimaryLightText),
                                               PorterDuff.Mode.SRC_IN)
    }
    // Ignore unable to set colour filter
    catch (e: Exception)
    {
    }

    findViewById<TextView>(R.id.credential_back_btn)!!.setTextColor(accentColor)
    findViewById<TextView>(R.id.credential_cancel_btn)!!.setTextColor(
      accentColor)
  }

  /**
   * The keyboard is hidden before dispatching so it does not cover the loading state or any
   * Snackbar that follows.
   */
  private fun authenticate()
  {
    hideKeyboard()

    val builder = ViewAnimator.animate(credential_login_btn)
    builder.b()
    builder.a(200)
    builder.g()

    // Fields are read at tap time, so the sent values match what is on screen even if no
    // text-change event has been dispatched since the last edit.
    val username = credential_username_et.text.toString()
    val password = credential_password_et.text.toString()
    loginComponent.dispatchAction(AuthenticationActions.Authenticate(username, password))
  }

  /**
   * Returns the form to its editable state, restores the enabled button colour, then shows the
   * error text with an optional open-logs action.
   */
  override fun showError(state: CredentialState.ErrorState,
                                  showOpenLogs: Boolean)
  {
    runOnUiThread {
      credential_username_et.isEnabled = true
      credential_password_et.isEnabled = true
      credential_pb.visibility = View.GONE
      credential_login_tv.visibility = View.VISIBLE
      credential_login_btn.isEnabled = true
      credential_login_btn.setBackgroundColor(accentColor)
      credential_back_btn.isEnabled = true

      showMessageFrom(state.errorMsg, showOpenLogs)
      credential_back_btn.visibility = View.VISIBLE
      credential_cancel_btn.visibility = View.GONE
    }
  }

  override fun showInvalidState(state: CredentialState.InvalidState,
                                    showOpenLogs: Boolean)
  {
    // clearErrors posts its own block first; the main looper runs posts in order, so the reset
    // runs before the block below rather than overwriting it.
    clearErrors()
    runOnUiThread {
      credential_username_et.isEnabled = true
      credential_password_et.isEnabled = true

      // Only one message is shown: apply returns its receiver, so the elvis branch runs only when
      // usernameError is null or empty. With usernameError "required" and passwordError "too
      // short", only "required" appears.
      state.usernameError.takeUnless { it.isNullOrEmpty() }?.apply {
        showMessageFrom(this,
                        showOpenLogs)
      } ?: state.passwordError.takeUnless { it.isNullOrEmpty() }
        ?.apply { showMessageFrom(this, showOpenLogs) }

      credential_back_btn.visibility = View.VISIBLE
      credential_cancel_btn.visibility = View.GONE
    }
  }

  /**
   * While a request runs, the inputs and login button are disabled, the progress bar replaces the
   * button label, and cancel replaces back so the request can be aborted.
   */
  override fun showLoading()
  {
    runOnUiThread {
      credential_username_et.isEnabled = false
      credential_password_et.isEnabled = false
      credential_pb.visibility = View.VISIBLE
      credential_login_tv.visibility = View.GONE
      credential_login_btn.isEnabled = false
      credential_back_btn.visibility = View.GONE
      credential_cancel_btn.visibility = View.VISIBLE
      credential_login_btn.setBackgroundColor(accentColor)

    }
  }

  /**
   * Differs from disableSubmit only in the login button's enabled flag and background colour; both
   * leave the fields editable and back visible.
   */
  override fun enableSubmit()
  {
    runOnUiThread {
      credential_username_et.isEnabled = true
      credential_password_et.isEnabled = true
      credential_pb.visibility = View.GONE
      credential_login_tv.visibility = View.VISIBLE
      credential_login_btn.isEnabled = true
      credential_login_btn.setBackgroundColor(accentColor)
      credential_back_btn.isEnabled = true
      credential_back_btn.visibility = View.VISIBLE
      credential_cancel_btn.visibility = View.GONE
    }
  }

  override fun disableSubmit()
  {
    runOnUiThread {
      credential_username_et.isEnabled = true
      credential_password_et.isEnabled = true
      credential_pb.visibility = View.GONE
      credential_login_tv.visibility = View.VISIBLE
      credential_login_btn.isEnabled = false
      credential_login_btn.setBackgroundColor(disabledButtonColor)
      credential_back_btn.isEnabled = true
      credential_back_btn.visibility = View.VISIBLE
      credential_cancel_btn.visibility = View.GONE
    }
  }

  /**
   * Produces the same widget state as disableSubmit, so after clearing errors the user must change
   * input before submitting again.
   */
  override fun clearErrors()
  {
    runOnUiThread {
      credential_username_et.isEnabled = true
      credential_password_et.isEnabled = true
      credential_pb.visibility = View.GONE
      credential_login_tv.visibility = View.VISIBLE
      credential_login_btn.isEnabled = false
      credential_login_btn.setBackgroundColor(disabledButtonColor)
      credential_back_btn.isEnabled = true
      credential_back_btn.visibility = View.VISIBLE
      credential_cancel_btn.visibility = View.GONE
    }
  }

  /**
   * Uses the password field's window token; any view attached to the same window would do.
   */
  private fun hideKeyboard()
  {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(credential_password_et.windowToken, 0)
  }

  /**
   * Prefers a Snackbar themed with the accent colours and falls back to a Toast when no Snackbar
   * can be built.
   */
  private fun showMessageFrom(message: String, showOpenLogs: Boolean)
  {
    var snackbar: Snackbar? = null
    try
    {
      // Snackbar.make throws IllegalArgumentException when it finds no suitable parent above this
      // view, for example before the view is attached.
      snackbar = Snackbar.make(
        this,
        message,
        Snackbar.LENGTH_LONG)
    }
    catch (e: IllegalArgumentException)
    {
      try
      {
        // The second try fails when the context is not an Activity or the content view is missing,
        // and then snackbar stays null.
        val activity: Activity = context as Activity
        snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content)!!,
                                 message,
                                 Snackbar.LENGTH_LONG)
      }
      catch (e: Exception)
      {
        snackbar = null
      }
    }

    // Smart cast applies because snackbar is a local var that nothing else can change.
    if (snackbar != null)
    {
      snackbar.setActionTextColor(accentColor)
      if (showOpenLogs)
      {
        snackbar.setAction(context.resources.getString(R.string.open_logs),
                           View.OnClickListener { LoggingActivity.start(context) })
      }
      // snackbar_text is the Material Snackbar's message TextView; recolouring it keeps the
      // message readable on the themed background.
      val textView = snackbar.view.findViewById<TextView>(
        R.id.snackbar_text)!!
      textView.setTextColor(toastTextColor)
      snackbar.show()
    }
    else
    {
      Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
  }

  /**
   * Always posts, even when called from the main thread, so the callback runs later on the next
   * looper pass rather than immediately.
   */
  fun runOnUiThread(callback: () -> Unit)
  {
    Handler(Looper.getMainLooper()).post { callback() }
  }

  //region Public API

  fun setUrlToConnectTo(url: String)
  {
    // Delegates to the component, which decides where credentials are sent.
    loginComponent.setUrl(url)
  }

  /**
   * Detaches without releasing, so attachView can reconnect the same component later;
   * releaseComponent ends its use.
   */
  fun stopComponent()
  {
    loginComponent.detachView()
  }

  fun releaseComponent()
  {
    loginComponent.release()
  }

  fun attachView()
  {
    // Binds this view again after stopComponent; init already made the first binding through
    // bindView.
    loginComponent.attachView(this)
  }

  fun setAuthenticatedListener(callback: (username: String,
                                          password: String) -> Unit)
  {
    // The component calls this back with the username and password that authenticated.
    loginComponent.setAuthenticatedCallback(callback)
  }

  fun setOnBackClickedListener(function: () -> Unit)
  {
    // The component decides when to invoke this, typically in response to the BackTapped action
    // dispatched by the back button.
    loginComponent.setBackCallback(function)
  }

  //endregion
}
