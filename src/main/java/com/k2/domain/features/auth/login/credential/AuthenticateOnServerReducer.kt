/*
 * Folds credential-flow actions into a CredentialBaseState for a suas store, mapping each handled
 * action to one CredentialState that replaces the previous one.
 */
package com.k2.domain.features.auth.login.credential

import zendesk.suas.Action
import zendesk.suas.Reducer

internal class AuthenticateOnServerReducer: Reducer<CredentialBaseState>() {
    /**
     * The default constructor gives CredentialState.None.
     */
    override fun getInitialState(): CredentialBaseState = CredentialBaseState()

    override fun reduce(
        credentialBaseState: CredentialBaseState,
        action: Action<*>
    ): CredentialBaseState? {
        // Canceled and Authenticating return early with their fixed states, while the other
        // handled actions fall through to the shared return below. Every other action yields null,
        // including Authenticate and BackTapped.
        val credentialState =  when (action) {
            is AuthenticationActions.InputChanged ->
                CredentialState.InputChanged(action.username, action.password);
            is AuthenticationActions.InvalidState ->
                CredentialState.InvalidState(
                    usernameError = action.invalidState.usernameError,
                    passwordError = action.invalidState.passwordError,
                )
            is AuthenticationActions.Canceled ->
                return credentialBaseState.withCredentialState(CredentialState.CallCanceled)
            is AuthenticationActions.Authenticating ->
                return credentialBaseState.withCredentialState(CredentialState.Authenticating)
            is AuthenticationActions.Error ->
                CredentialState.ErrorState(action.errorMsg)

            is AuthenticationActions.Success ->
                CredentialState.Authenticated(
                    username = action.username,
                    password = action.password,
                    userDTO = action.userDto
                )

            else -> return null
        }

        // Only the inner state changes; the wrapper is copied and never mutated.
        return credentialBaseState.withCredentialState(credentialState)
    }
}
