/*
 * Models the session as LoggedOut or one of three LoggedIn kinds, each with a server URL plus its
 * own data: credentials, an OAuth token with an optional bearer URL, or nothing more.
 */
package com.k2.domain.features.auth

sealed class CurrentLoginState {
    object LoggedOut : CurrentLoginState()
    abstract class LoggedIn : CurrentLoginState() {
        data class Basic(
            val serverUrl: String,
            val username: String,
            val password: String
        ) : LoggedIn()

        data class OAuth(
            val serverUrl: String,
            val accessToken: String,
            val bearerAuthUrl: String?
        ) : LoggedIn()

        data class ExternalAuth(
            val serverUrl: String
        ) : LoggedIn()
    }
}
