/*
 * Folds app-lock actions into AppLockState for the Suas store: each handled action replaces only
 * credentialState with the matching AppLockPossibleStates value. Logout and AAD actions branch on
 * aadDetailsDto.userChanged, which decides between a soft and a full sign-out, or between
 * confirming a user change and finishing authentication.
 */
package com.k2.domain.features.lifecycle.timeout

import zendesk.suas.Action
import zendesk.suas.Reducer

class AppLockReducer : Reducer<AppLockState>() {

    override fun getInitialState(): AppLockState {
        return AppLockState()
    }

    /**
     * Every handled branch copies the incoming state, so the result is a new AppLockState; any
     * other action reaches the else branch and returns null, which Suas treats as no change to
     * this state.
     */
    override fun reduce(state: AppLockState, action: Action<*>): AppLockState? {
        return when (action) {
            AppLockActions.Authenticating -> {
                state.copy(credentialState = AppLockPossibleStates.Authenticating)
            }
            is AppLockActions.Error -> {
                state.copy(credentialState = AppLockPossibleStates.ErrorState(action.errorMsg))
            }
            AppLockActions.Success -> {
                state.copy(credentialState = AppLockPossibleStates.Authenticated)
            }
            is AppLockActions.UserDetailsExtracted -> {
                state.copy(credentialState = AppLockPossibleStates.InitState(
                    action.username,
                    action.shouldStartLock,
                    action.isAad))
            }
            is AppLockActions.LogoutConfirmed -> {
                // The DTO may be null here; a null DTO and a userChanged of false both fall to a
                // full SignOut, so only a confirmed user change gives SoftSignOut.
                val d = action.aadDetailsDto
                val stateValue =
                    if(d?.userChanged == true) {
                        AppLockPossibleStates.SoftSignOut
                    } else {
                        AppLockPossibleStates.SignOut
                    }
                state.copy(credentialState = stateValue)
            }
            is AppLockActions.IsAadAuthentication -> {
                state.copy(credentialState = AppLockPossibleStates.StartAadAuth(
                    action.username,
                    action.serverUrl,
                    action.bearerUrl))
            }
            is AppLockActions.IsExternalAuthentication -> {
                state.copy(credentialState = AppLockPossibleStates.StartExternalAuth(action.serverUrl))
            }
            // Unsaved data yields ConfirmLogout rather than SignOut, which NoUnsavedDataFound sets
            // directly.
            AppLockActions.FoundUnsavedData -> {
                state.copy(credentialState = AppLockPossibleStates.ConfirmLogout)
            }
            AppLockActions.NoUnsavedDataFound -> {
                state.copy(credentialState = AppLockPossibleStates.SignOut)
            }
            // getInitialState() returns a fresh AppLockState, so credentialState drops back to None whatever it
            // held before.
            AppLockActions.LogoutCancelled -> {
               // Back to the initial state
               getInitialState()
            }
            is AppLockActions.AadSuccess -> {
                val d = action.aadDetailsDto
                // Unlike LogoutConfirmed, the DTO here is non-null; a changed user is held in
                // ConfirmAadUserChange together with the whole DTO instead of being marked
                // Authenticated at once.
                if(d.userChanged) {
                    state.copy(credentialState = AppLockPossibleStates.ConfirmAadUserChange(d))
                }
                else {
                    state.copy(credentialState = AppLockPossibleStates.Authenticated)
                }
            }
            is AppLockActions.AadFailure -> {
                // AAD failures reuse ErrorState, so the state alone does not tell them apart from
                // errors sent through AppLockActions.Error.
                state.copy(credentialState = AppLockPossibleStates.ErrorState(action.reason))
            }
            else -> null
        }
    }
}
