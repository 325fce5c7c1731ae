/*
 * Implements LoginService as a thin layer over UserSessionRepository. Each setter and login method
 * writes straight to the repository, and each property reads from it on every access, so this
 * class keeps no copies. currentLoginState combines those reads into a CurrentLoginState, and
 * logout calls the web form authenticator before it clears the stored session.
 */
package com.k2.domain.features.auth

import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.other.WebFormAuthenticator
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultLoginService @Inject constructor(
    private val webFormAuthenticator: WebFormAuthenticator,
    private val userSessionRepository: UserSessionRepository
) : LoginService {

    override fun setDisplayName(displayName: String) {
        userSessionRepository.setUserDisplayName(displayName)
    }

    override val accessToken: String
        get() = userSessionRepository.getAccessToken()

    override fun loginWithAccessToken(accessToken: String) {
        userSessionRepository.setToken(accessToken)
    }

    override fun loginWithCredentials(username: String, password: String) {
        userSessionRepository.setCredentials(username, password)
    }

    /**
     * bearerAuthUrl may be null here, but the bearerAuthUrl property below is a non-null String
     * read back from the repository.
     */
    override fun loginWithOAuth(accessToken: String, serverUrl: String, bearerAuthUrl: String?) {
        userSessionRepository.setBearerSession(accessToken, serverUrl, bearerAuthUrl)
    }

    override val usesFedAuth: Boolean
        get() = userSessionRepository.usesFedAuth()

    /**
     * The authenticator is called before the session is cleared; reversing the order would run it
     * after the stored session is gone.
     */
    override fun logout() {
        webFormAuthenticator.authenticate()
        userSessionRepository.clear()
    }

    override fun setUseFedAuth(useFedAuth: Boolean) {
        userSessionRepository.setUseFedAuth(useFedAuth)
    }

    override val email: String?
        get() = userSessionRepository.getUserEmailAddress()

    override fun setEmail(email: String) {
        userSessionRepository.setUserEmailAddress(email)
    }

    override val fqn: String
        get() = userSessionRepository.getUserFqn()

    override fun setFqn(fqn: String) {
        userSessionRepository.setUserFqn(fqn)
    }

    override val serverUrl: String
        get() = userSessionRepository.getServerUrl()

    /**
     * A null username from the repository becomes an empty string, so LoggedIn.Basic never holds
     * null.
     */
    override val username: String
        get() = userSessionRepository.getUsername() ?: ""

    override fun setUsername(username: String) {
        userSessionRepository.setUserName(username)
    }

    /**
     * As with username, a null password becomes an empty string.
     */
    override val password: String
        get() = userSessionRepository.getPassword() ?: ""

    /**
     * ServerChangeConsumer resets this same stored URL to an empty string when the server changes.
     */
    override fun setPendingServerUrl(serverUrl: String) {
        userSessionRepository.setServerUrl(serverUrl)
    }

    override val emailAddress: String
        get() = userSessionRepository.getEmailAddress()

    override fun loginWithExternalAuth(serverUrl: String) {
        userSessionRepository.setLoggedInWithExternalAuth(serverUrl)
    }

    override fun selectAuthUrl(chosenAuthUrl: String) {
        userSessionRepository.setChosenAuthUrl(chosenAuthUrl)
    }

    override val bearerAuthUrl: String
        get() = userSessionRepository.getBearerAuthUrl()

    /**
     * The checks run in order: premium wins over external auth, which wins over a plain logged-in
     * flag. For example, if isPremium and isLoggedIn are both true, the result is OAuth. Each
     * branch reads the repository again through the properties above, so the values reflect
     * storage at the moment of the call.
     */
    override val currentLoginState: CurrentLoginState
        get() = when {
            userSessionRepository.isPremium() -> {
                CurrentLoginState.LoggedIn.OAuth(
                    serverUrl = serverUrl,
                    accessToken = accessToken,
                    bearerAuthUrl = bearerAuthUrl
                )
            }
            userSessionRepository.isLoggedInWithExternalAuth() -> {
                CurrentLoginState.LoggedIn.ExternalAuth(serverUrl)
            }
            userSessionRepository.isLoggedIn() -> {
                CurrentLoginState.LoggedIn.Basic(
                    serverUrl = serverUrl,
                    username = username,
                    password = password
                )
            }
            else -> {
                CurrentLoginState.LoggedOut
            }
        }
}
