package com.k2.domain.features.lifecycle.timeout

interface AppLockView {
    fun showAuthenticating()
    fun showPinLock()
    fun hideProgress()
    fun setupUser(email: String, shouldStartLock: Boolean, isAad: Boolean)
    fun showProgress()
    fun showError(state: AppLockPossibleStates.ErrorState)
    fun onAuthenticated()
    fun startAadAuth(username: String, serverUrl: String, bearerUrl: String?)
    fun startExternalAuth(serverUrl: String)
    fun showFoundUnsavedData()
    /**
     * Defaults to null, so callers without AAD details can request the dialog with no argument.
     */
    fun showLogoutConfirmationDialog(aadDetailsDto: AadDetailsDto?= null)
    fun finishAuthentication()
    fun hideLogoutDialog()
}
