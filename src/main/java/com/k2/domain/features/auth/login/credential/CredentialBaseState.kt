/*
 * Holds the current CredentialState, starting at None, and every update goes through a copy
 * instead of mutation.
 */
package com.k2.domain.features.auth.login.credential

data class CredentialBaseState(
    val credentialState: CredentialState = CredentialState.None
) {
    fun withCredentialState(credentialState: CredentialState): CredentialBaseState = copy(credentialState = credentialState)
}
