/*
 * Reducer for the login slice: each handled action yields a new LoginBaseState built by
 * withLoginState, InitLoginState returns the initial Init state, and any other action yields null.
 */
package com.k2.domain.features.auth.login

import zendesk.suas.Action
import zendesk.suas.Reducer

class LoginMainReducer: Reducer<LoginBaseState>() {
  override fun getInitialState() = LoginBaseState()
  public override fun reduce(state: LoginBaseState, action: Action<*>): LoginBaseState? {
    return when(action) {
      is LoginActions.NavigateToCredentialView -> state.withLoginState(LoginState.Credential(serverUrl=action.serverUrl))
      is LoginActions.SignInComplete -> state.withLoginState(LoginState.BasicAuthSuccess)
      is LoginActions.ExternalAuthFailure -> {
        when {
          // Case-insensitive match, so "User Cancelled login" lowercases to contain "user
          // cancelled" and gives OAuthCancelled; any other text is kept in ExternalAuthFailure.
          action.errorMsg.lowercase().contains("user cancelled") -> state.withLoginState(LoginState.OAuthCancelled)
          else -> state.withLoginState(LoginState.ExternalAuthFailure(errorMsg = action.errorMsg))
        }
      }
      is LoginActions.ExternalAuthSuccess -> state.withLoginState(LoginState.ExternalAuthSuccess())
      is LoginActions.BackPressed -> {
        // Back from the first screens quits, otherwise it returns to the server screen
        when (state.loginState) {
          is LoginState.Server, is LoginState.Init, LoginState.OAuthCancelled -> {
            // Example: back on Credential gives Server, a second back gives Quit, which the
            // component turns into close().
            state.withLoginState(LoginState.Quit)
          }
          else -> {
            state.withLoginState(LoginState.Server)
          }
        }
      }
      is LoginActions.ExternalAuthFailedServerError -> state.withLoginState(LoginState.ExternalAuthFailedServerError(serverUrl = action.serverUrl))
      is InitLoginState -> getInitialState()
      else -> null
    }
  }
}
