/*
 * Screen operations the app-lock flow calls on: showing each credential state, starting AAD or
 * external sign-in, and the steps for logout confirmation, restarts and clearing cookies.
 */
package com.k2.domain.features.lifecycle.timeout

interface AppLockView {
    fun showAuthenticating()
    fun restartToLogin()
    fun resetLoginState()
    fun showUsername(username: String, launch: Boolean, isAad: Boolean)
    fun showLogoutProgress()
    fun showError(state: AppLockPossibleStates.ErrorState)
    fun onAuthenticated()
    fun authenticateAad(userDetails: String, serverUrl: String, authority: String?)
    fun launchExternalAuth(serverUrl: String)
    fun hideKeyboard()
    fun showLogoutConfirmationDialog(dto: AadDetailsDto?= null)
    fun restartToMain()
    fun clearCookies()
}
