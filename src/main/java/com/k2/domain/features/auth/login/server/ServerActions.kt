/*
 * Declares the Suas actions dispatched during the server-connection step of login. Each one
 * carries its payload as data class fields on an Action<Unit> base. The nested types extend Action
 * rather than ServerActions, so the sealed class only groups them under one name.
 */
package com.k2.domain.features.auth.login.server

import zendesk.suas.Action

sealed class ServerActions {
    /**
     * Most actions take their type string from the Java class's toString. That gives the word
     * class followed by the fully qualified binary name, such as class
     * com.k2.domain.features.auth.login.server.ServerActions$Initialized.
     */
    object Initialized : Action<Unit>(Initialized::class.java.toString())

    data class PopulateServerUrl(val customServerUrl: String) :
        Action<Unit>(null)

    data class InvalidState(val invalidState: ServerState.InvalidState) :
        Action<Unit>(InvalidState::class.java.toString())

    data class InputChanged(val text: String) : Action<Unit>(InputChanged::class.java.toString())

    /**
     * Both flags default to false, so Connect(url) alone asks for a first-attempt connection with
     * URL sanitizing applied.
     */
    data class Connect(val serverUrl: String, val shouldSkipUrlSanitizing: Boolean = false, val retry: Boolean = false) :
        Action<Unit>(Connect::class.java.toString())

    data class Connecting(val serverUrl: String) : Action<Unit>(Connecting::class.java.toString())

    object UnsupportedServer : Action<Unit>(UnsupportedServer::class.java.toString())

    data class Error(val errorMsg: String) : Action<Unit>(Error::class.java.toString())

    object Canceled : Action<Unit>(Canceled::class.java.toString())

    data class Success(val connectedServerUrl: String) : Action<Unit>(Success::class.java.toString())

    data class SuccessRequiresOAuth(val connectedServerUrl: String, val bearerAuthUrl: String?) :
        Action<Unit>(SuccessRequiresOAuth::class.java.toString())

    data class SuccessExternalAuth(val connectedServerUrl: String) :
        Action<Unit>(SuccessExternalAuth::class.java.toString())

    data class FedAuthSupported(val connectedServerUrl: String) :
        Action<Unit>(FedAuthSupported::class.java.toString())

    object ExternalAuthCanceled :
        Action<Unit>(ExternalAuthCanceled::class.java.toString())

    object RequestRetryConnection :
        Action<Unit>(RequestRetryConnection::class.java.simpleName)
}
