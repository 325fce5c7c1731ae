/*
 * Defines how to read and write the stored login session. Login methods record credentials,
 * tokens, OAuth details or external-auth state, and the properties expose stored values such as
 * the server URL, username and password. currentLoginState sums up which kind of login is active.
 */
package com.k2.domain.features.auth

interface LoginService {
    fun setDisplayName(displayName: String)

    val accessToken: String

    fun loginWithAccessToken(accessToken: String)

    fun loginWithCredentials(username: String, password: String)

    fun loginWithOAuth(accessToken: String, serverUrl: String, bearerAuthUrl: String?)

    val usesFedAuth: Boolean

    fun logout()

    fun setUseFedAuth(useFedAuth: Boolean)

    /**
     * email is nullable while emailAddress is not, and they are separate members.
     */
    val email: String?

    fun setEmail(email: String)

    val fqn: String

    fun setFqn(fqn: String)

    val serverUrl: String

    val username: String

    fun setUsername(username: String)

    val password: String

    fun setPendingServerUrl(serverUrl: String)

    val emailAddress: String

    fun loginWithExternalAuth(serverUrl: String)

    fun selectAuthUrl(chosenAuthUrl: String)

    val bearerAuthUrl: String

    val currentLoginState: CurrentLoginState
}
