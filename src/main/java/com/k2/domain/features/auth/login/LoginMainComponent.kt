/*
 * Connects a login view to the Suas store by mapping each LoginBaseState onto one view call, and
 * turns view events into dispatches, sometimes after handing credentials or tokens to the login
 * service. The subscription starts at construction, initialize resets the state to Init, dispose
 * drops listener and view, and attach restores them.
 */
package com.k2.domain.features.auth.login

import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class LoginMainComponent @Inject constructor(
  defaultLoginService: LoginService,
  loginStore: Store,
  loginConsumer: LoginConsumer,
  logger: Logger,
  delayedExecutor: DelayedExecutor
) : Listener<LoginBaseState> {

  private val loginService = defaultLoginService
  private val store = loginStore
  private val loginConsumer = loginConsumer
  private val logger = logger
  private val delayedExecutor = delayedExecutor
  private var view: LoginMain.View? = null

  /**
   * Subscribes at construction, so updates arriving before a view is set are dropped by the
   * null-safe calls.
   */
  private var subscription: Subscription? = store.addListener(LoginBaseState::class.java, this)

  fun dispose() {
    subscription?.removeListener()
    subscription = null
    view = null
  }

  fun initialize(loginView: LoginMain.View) {
    view = loginView
    // The view is set before the dispatch so that the reset Init state reaches it.
    // A store already at Init tells no listener of the reset, so the view is shown Init here.
    if (store.state.getState(LoginBaseState::class.java).loginState == LoginState.Init) loginView.showInitView()
    store.dispatch(InitLoginState)
  }

  override fun update(state: LoginBaseState) {
    when (state.loginState) {
      LoginState.Init -> view?.showInitView()
      LoginState.Server -> view?.showServerView()
      is LoginState.Credential -> view?.showCredentialView(state.loginState)
      is LoginState.ExternalAuthFailure -> view?.showExternalAuthFailure(state.loginState, true)
      LoginState.OAuthCancelled -> view?.showOAuthCancelled()
      is LoginState.ExternalAuthSuccess -> view?.showAuthSuccess()
      LoginState.BasicAuthSuccess -> view?.showAuthSuccess()
      LoginState.Quit -> view?.close()
      is LoginState.ExternalAuthFailedServerError -> view?.startExternalAuth(state.loginState.serverUrl)
      else -> {}
    }
  }

  /**
   * Re-subscribes only after dispose, and keeps an existing view rather than replacing it.
   */
  fun attach(view: LoginMain.View) {
    if(this.view == null) this.view = view
    if(subscription == null) subscription = store.addListener(LoginBaseState::class.java, this)
  }

  fun dispatchAuthError(ex: Exception) {
    // Falls back to toString when there is no message; the reducer turns text containing "user
    // cancelled" into OAuthCancelled.
    store.dispatch(LoginActions.ExternalAuthFailure(ex.message ?: ex.toString()))
  }

  fun dispatchExternalLogin(serverUrl: String, accessToken: String, fqn: String?, displayName: String?) {
      // The token goes to the login service before the consumer action is dispatched; fqn becomes
      // the bearer auth URL and displayName the user email.
      loginService.loginWithOAuth(accessToken = accessToken, serverUrl = serverUrl, bearerAuthUrl = fqn)
      store.dispatch(loginConsumer.authenticateOnOAuthServer(serverUrl = serverUrl, accessToken = accessToken, userEmail = displayName))
  }

  fun dispatchAction(action: Action<*>) {
    // Actions not listed here are ignored and never reach the store.
    when(action) {
      is LoginActions.NavigateToCredentialView, LoginActions.BackPressed -> store.dispatch(action)
      is LoginActions.SignInComplete -> {
        // Credentials go to the service first, then the dispatch moves the state to
        // BasicAuthSuccess.
        loginService.loginWithCredentials(action.username, action.password)
        store.dispatch(action)
      }
      // Each completed external auth gets a fresh random UUID as its call id.
      LoginActions.ExternalAuthCompleted -> store.dispatch(loginConsumer.authenticateThirdPartyServer(loginService.serverUrl, UUID.randomUUID()))
      LoginActions.ReAuthOnOAuthServer -> {
        logger.logInfo(DevLoggingStandard.tokenAuthentication, "Re-authentication of Token was successful. Attempting to verify token on K2 Server now.")
        // Verify the refreshed token on the server after a short delay
        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 500) {
          // URL, token and email are read when the delayed block runs, not when it is scheduled.
          store.dispatch(loginConsumer.authenticateOnOAuthServer(serverUrl = loginService.serverUrl, accessToken = loginService.accessToken, userEmail = loginService.email))
        }
      }
    }
  }
}
