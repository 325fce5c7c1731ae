/*
 * Models the states of the server-connection step: None, text input, connecting, errors and the
 * outcomes of a successful connection. ServerBaseState holds one of these and starts at None.
 */
package com.k2.domain.features.auth.login.server

sealed class ServerState {
    object None : ServerState()

    data class InputChanged(val text: String? = null) : ServerState()

    data class InvalidState(val serverError: String? = null) : ServerState()

    data class ErrorState(val errorMsg: String, val isUnsupportedServer: Boolean = false) : ServerState() {
        /**
         * Renders, for example, ErrorState(errorMsg=Timeout, isUnsupportedServer=false).
         */
        override fun toString(): String {
            return "ErrorState(errorMsg=$errorMsg, isUnsupportedServer=$isUnsupportedServer)"
        }
    }

    data class Connecting(val serverUrl: String) : ServerState()

    data class Connected(val connectedUrl: String = "") : ServerState()

    data class RequiresOAuth(val connectedUrl: String, val bearerAuthUrl: String?) : ServerState()

    data class OpenWebViewForAuth(val connectedUrl: String = "") : ServerState()

    data class OpenWebViewForFedAuth(val connectedUrl: String = "") : ServerState()

    data class PrePopulateServerUrl(val customServerUrl: String) : ServerState()

    object RequestRetry : ServerState()
}
