/*
 * Immutable store slice holding the current login state, starting at Init.
 */
package com.k2.domain.features.auth.login

data class LoginBaseState(
  val loginState: LoginState = LoginState.Init,
) {
  fun withLoginState(loginState: LoginState) = copy(loginState = loginState)
}
