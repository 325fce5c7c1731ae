/*
 * States of the login credential screen, from idle and invalid input through authenticating to
 * authenticated. Each state carries only the data needed to render it.
 */
package com.k2.domain.features.auth.login.credential

import com.k2.domain.data.UserDto

sealed class CredentialState {
    object None : CredentialState()

    /**
     * Either error may be null, which means that field passed the empty check.
     */
    data class InvalidState(val usernameError: String? = null,
                            val passwordError: String? = null) : CredentialState()

    data class ErrorState(val errorMsg: String) : CredentialState()

    data class InputChanged(val username: String?, val password: String?) : CredentialState()

    object CallCanceled : CredentialState()

    object Authenticating : CredentialState()

    data class Authenticated(val username: String = "",
                             val password: String = "",
                             val userDTO: UserDto? = null) :
            CredentialState()
}
