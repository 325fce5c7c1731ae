/*
 * Defines the actions sent to the login store; the reducer maps each to a new login state, and the
 * data classes carry the server URL, error text, user or credentials it needs.
 */
package com.k2.domain.features.auth.login

import com.k2.domain.data.UserDto
import zendesk.suas.Action

/**
 * The nested actions extend Action rather than LoginActions, so this sealed class only groups
 * them.
 */
sealed class LoginActions {
    object BackPressed : Action<Unit>(BackPressed::class.java.toString())
    object ExternalAuthCompleted : Action<Unit>(ExternalAuthCompleted::class.java.toString())
    object ReAuthOnOAuthServer : Action<Unit>(ReAuthOnOAuthServer::class.java.toString())
    data class ExternalAuthFailedServerError(val serverUrl: String) : Action<Unit>(ExternalAuthFailedServerError::class.java.toString())
    data class ExternalAuthFailure(val errorMsg: String) : Action<Unit>(ExternalAuthFailure::class.java.toString())
    data class ExternalAuthSuccess(val userDTO: UserDto? = null) : Action<Unit>(ExternalAuthSuccess::class.java.toString())
    data class NavigateToCredentialView(val serverUrl: String) : Action<Unit>(NavigateToCredentialView::class.java.toString())
    data class SignInComplete(val username: String, val password: String) : Action<Unit>(SignInComplete::class.java.toString())
}
