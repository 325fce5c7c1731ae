/*
 * Contract driven by the login component: each call renders one login state or triggers closing or
 * external auth.
 */
package com.k2.domain.features.auth.login

interface LoginMain {

  interface View {
    fun close()
    fun showAuthSuccess()
    fun showCredentialView(credential: LoginState.Credential)
    fun showExternalAuthFailure(externalAuthFailure: LoginState.ExternalAuthFailure, retryView: Boolean)
    fun showInitView()
    fun showOAuthCancelled()
    fun startExternalAuth(serverUrl: String)
    fun showServerView()
  }
}
