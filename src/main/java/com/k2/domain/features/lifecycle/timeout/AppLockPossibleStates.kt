/*
 * Closed set of values the app-lock credential state can hold, from None through authentication
 * outcomes to the two sign-out kinds; AppLockReducer produces each one and the view code reacts to
 * it.
 */
package com.k2.domain.features.lifecycle.timeout

sealed class AppLockPossibleStates {
    object None: AppLockPossibleStates()
    data class InitState(val email: String, val shouldStartLock: Boolean, val isAad: Boolean): AppLockPossibleStates()
    data class ErrorState(val errorMsg: String): AppLockPossibleStates()
    object Authenticating: AppLockPossibleStates()
    object Authenticated: AppLockPossibleStates()
    data class StartAadAuth(val username: String, val serverUrl: String, val bearerUrl: String?): AppLockPossibleStates()
    data class StartExternalAuth(val serverUrl: String): AppLockPossibleStates()
    object ConfirmLogout: AppLockPossibleStates()
    data class ConfirmAadUserChange(val aadDetailsDto: AadDetailsDto): AppLockPossibleStates()
    object SoftSignOut: AppLockPossibleStates()
    object SignOut: AppLockPossibleStates()
}
