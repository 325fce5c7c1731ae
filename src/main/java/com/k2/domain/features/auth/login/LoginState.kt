/*
 * Models each step of the login flow as a sealed set of states, some carrying the server URL, an
 * optional user DTO or an error message.
 */
package com.k2.domain.features.auth.login

import com.k2.domain.data.UserDto

sealed class LoginState {
    object Init : LoginState()

    object Server : LoginState()

    data class Credential(val serverUrl: String) : LoginState()

    object BasicAuthSuccess : LoginState()

    /**
     * The user defaults to null, so this success can be emitted without user data.
     */
    data class ExternalAuthSuccess(val userDTO: UserDto? = null) : LoginState()

    data class ExternalAuthFailure(val errorMsg: String) : LoginState()

    data class ExternalAuthFailedServerError(val serverUrl: String) : LoginState()

    object OAuthCancelled : LoginState()

    object Quit : LoginState()
}
