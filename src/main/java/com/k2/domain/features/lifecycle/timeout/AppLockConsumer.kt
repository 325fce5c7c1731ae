/*
 * Builds Suas async actions for the app-lock flow. Each public method returns an AsyncMiddleware
 * action whose body does its work, mostly on the background executor, and then dispatches an
 * AppLockActions result through the dispatcher. Unlocking by password depends on the stored login
 * state: basic logins are checked against the stored password or re-authenticated online, while
 * OAuth and external logins dispatch actions that ask for AAD or external authentication. AAD
 * results come back through onReceivedNewAadData, which decides whether the user changed. A
 * confirmed logout clears local data and, for a changed user, logs in with the new token and
 * fetches that user's details before confirming.
 */
package com.k2.domain.features.lifecycle.timeout

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.UserDto
import com.k2.domain.features.auth.CurrentLoginState
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.auth.login.AuthService
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.SignOutDataService
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.other.utils.StringAtm

import java.util.UUID

import javax.inject.Inject

import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher

/**
 * Holds no state of its own beyond injected services, so all shared state lives in LoginService
 * and SignOutDataService and the order in which these actions are dispatched sequences the changes
 * to it.
 */
class AppLockConsumer @Inject constructor(
      private val backgroundExecutor: BackgroundExecutor,
      private val authService: AuthService,
      private val loginService: LoginService,
      private val logger: Logger,
      private val networkInfo: NetworkInfo,
      private val stringAtm: StringAtm,
      private val signOutDataService: SignOutDataService
) {

    /**
     * When pending changes exist nothing is cleared and FoundUnsavedData is dispatched; otherwise
     * local data is wiped before NoUnsavedDataFound is dispatched, so that action means the data
     * is already gone. With a null dispatcher the check does not run at all.
     */
    fun checkForOfflineData(): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            dispatcher?.let {
                backgroundExecutor.execute {
                    val action = if (signOutDataService.checkPendingChanges().value) {
                        AppLockActions.FoundUnsavedData
                    } else {
                        signOutDataService.clearAllData()
                        AppLockActions.NoUnsavedDataFound
                    }
                    dispatcher.dispatch(action)
                }
            }
        })
    }

    /**
     * The incoming action is mutated and dispatched again, so later handlers receive the same
     * object with userChanged filled in. Only a matching user is logged in here; a different user
     * is logged in later by userLoggingOut once the logout is confirmed.
     */
    fun onReceivedNewAadData(action: AppLockActions.AadSuccess): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            backgroundExecutor.execute {
                // The AAD displayable id is matched case-insensitively, first against the stored
                // e-mail address and then against the stored username. Either match counts as
                // the same user.
                var isSameUsername = loginService.emailAddress.equals(action.aadDetailsDto.displayableId, true)
                if (!isSameUsername) {
                    isSameUsername = loginService.username.equals(action.aadDetailsDto.displayableId, true)
                }

                if (isSameUsername) {
                    loginService.loginWithOAuth(action.aadDetailsDto.accessToken, action.aadDetailsDto.serverUrl, action.aadDetailsDto.bearerUrl)
                }

                action.aadDetailsDto.userChanged = !isSameUsername
                dispatcher.dispatch(action)
            }
        })
    }

    /**
     * Local data is cleared first in every case. A null aadDetailsDto counts as no user change,
     * and the action is dispatched straight away.
     */
    fun userLoggingOut(action: AppLockActions.LogoutConfirmed): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            backgroundExecutor.execute {
                signOutDataService.clearAllData()

                if (action.aadDetailsDto?.userChanged == true) {
                    loginService.loginWithOAuth(action.aadDetailsDto.accessToken,
                          action.aadDetailsDto.serverUrl,
                          action.aadDetailsDto.bearerUrl)

                    // Here the LogoutConfirmed action is not dispatched directly;
                    // doAuthenticateOnOAuthServer dispatches it after the new user's details are
                    // stored.
                    doAuthenticateOnOAuthServer(action, dispatcher)
                } else {
                    dispatcher.dispatch(action)
                }
            }
        })
    }

    /**
     * The login-state checks run when the async action executes, not on the background executor;
     * only the online basic-server check is moved there. A login state that is none of the three
     * logged-in kinds dispatches nothing.
     */
    fun loginWithPassword(password: String): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            if (dispatcher == null) return@AsyncAction
            val currentLoginState = loginService.currentLoginState
            var action: Action<*>

            if (currentLoginState is CurrentLoginState.LoggedIn.Basic) {
                // A matching cached password unlocks without the network. A mismatch goes to the
                // server when online, so a password changed on the server can still unlock;
                // offline it becomes an authentication error.
                if (currentLoginState.password == password) {
                    action = AppLockActions.Success
                } else if (networkInfo.isOnline()) {
                    doAuthenticateOnBasicServer(dispatcher, currentLoginState.serverUrl, currentLoginState.username, password)
                    return@AsyncAction
                } else {
                    action = AppLockActions.Error(stringAtm.authenticationErrorMessage())
                }

            } else if (currentLoginState is CurrentLoginState.LoggedIn.OAuth) {
                if (networkInfo.isOnline()) {
                    var userName = loginService.username
                    val emailAddress = loginService.emailAddress
                    // Without an "@", the stored e-mail address is passed to IsAadAuthentication
                    // in place of the username.
                    if (!userName.contains("@")) {
                        userName = emailAddress
                    }
                    action = AppLockActions.IsAadAuthentication(userName, currentLoginState.serverUrl, currentLoginState.bearerAuthUrl)
                    dispatcher.dispatch(action)
                    return@AsyncAction
                } else {
                    action = AppLockActions.Error(stringAtm.offlineMessage())
                }

            } else if (currentLoginState is CurrentLoginState.LoggedIn.ExternalAuth) {
                if (networkInfo.isOnline()) {
                    var externalAuthUrl = currentLoginState.serverUrl
                    externalAuthUrl = if (externalAuthUrl.endsWith("/")) externalAuthUrl else "$externalAuthUrl/"
                    action = AppLockActions.IsExternalAuthentication(externalAuthUrl)
                    dispatcher.dispatch(action)
                    return@AsyncAction

                } else {
                    action = AppLockActions.Error(stringAtm.offlineMessage())
                }
            } else {
                return@AsyncAction
            }
            dispatcher.dispatch(action)
        })
    }

    fun getUserDetails(shouldStartLock: Boolean): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            backgroundExecutor.execute {
                val currentLoginState = loginService.currentLoginState
                val action: Action<*>

                // OAuth and ExternalAuth pass true as the third argument and Basic does not. A
                // state that is not logged in dispatches Success instead of user details.
                when (currentLoginState) {
                    is CurrentLoginState.LoggedIn.Basic ->
                        action = AppLockActions.UserDetailsExtracted(loginService.fqn, shouldStartLock)

                    is CurrentLoginState.LoggedIn.OAuth ->
                        action = AppLockActions.UserDetailsExtracted(loginService.fqn, shouldStartLock, true)

                    is CurrentLoginState.LoggedIn.ExternalAuth ->
                        action = AppLockActions.UserDetailsExtracted(loginService.fqn, shouldStartLock, true)

                    else -> action = AppLockActions.Success
                }

                dispatcher.dispatch(action)
            }
        })
    }

    /**
     * Writes into LoginService before the callers dispatch success, so handlers of that action
     * read the updated name, e-mail and fqn.
     */
    private fun storeUserDetails(userDto: UserDto) {
        loginService.setDisplayName(userDto.displayName)
        loginService.setEmail(userDto.email)
        loginService.setFqn(userDto.fqn)
    }

    private fun doAuthenticateOnOAuthServer(action: AppLockActions.LogoutConfirmed, dispatcher: Dispatcher) {
        backgroundExecutor.execute {
            // A missing server URL or access token is sent as an empty string rather than skipping
            // the request.
            val result = authService.authenticateUser(action.aadDetailsDto?.serverUrl
                  ?: "", action.aadDetailsDto?.accessToken
                  ?: "")

            if (result is Success) {
                val userDto = result.value
                if (userDto != null) {
                    storeUserDetails(userDto)
                    // The LogoutConfirmed action passed in is dispatched again unchanged, now that
                    // LoginService holds the new user's details.
                    dispatcher.dispatch(action)

                    logger.logInfo(DevLoggingStandard.networkRequests,
                          String.format(DevLoggingStandard.loginRequestCredentials,
                                "oAuth",
                                DevLoggingStandard.succeeded),
                          action.aadDetailsDto?.serverUrl ?: "")
                }

            } else if (result is Failure) {
                // The failure reason is cast to a nullable Throwable; without a message the
                // generic error text is dispatched.
                val error = result.reason as Throwable?
                val message = error?.message ?: stringAtm.genericErrorMessage()

                dispatcher.dispatch(AppLockActions.Error(message))
                // The log records only "***" when an access token is present, or an empty string
                // otherwise, never the token itself.
                logger.logError(DevLoggingStandard.networkRequests,
                      String.format(DevLoggingStandard.loginRequestCredentials,
                            "oAuth",
                            DevLoggingStandard.failed),
                      action.aadDetailsDto?.serverUrl ?: "",
                      "Access Token ${if (action.aadDetailsDto?.accessToken.isNullOrEmpty()) "" else "***"}", error?.message
                      ?: "")
            }
        }
    }

    private fun doAuthenticateOnBasicServer(dispatcher: Dispatcher, serverUrl: String, username: String, password: String) {
        backgroundExecutor.execute {
            // Authenticating is dispatched before the blocking network call, so listeners can
            // reflect the pending request.
            dispatcher.dispatch(AppLockActions.Authenticating)

            // Each attempt sends a freshly generated random UUID.
            val result = authService.signInWithCredentials(serverUrl, username, password, UUID.randomUUID())

            if (result is Success) {
                val userDto = result.value.user
                if (userDto != null) {
                    storeUserDetails(userDto)
                    dispatcher.dispatch(AppLockActions.Success)

                    logger.logInfo(DevLoggingStandard.networkRequests,
                          String.format(DevLoggingStandard.loginRequestCredentials,
                                "Normal",
                                DevLoggingStandard.succeeded),
                          serverUrl)
                }

            } else if (result is Failure) {
                // The message falls back to the generic error text; the log entry then includes
                // the username but not the password.
                val message = result.reason.error?.message ?: stringAtm.genericErrorMessage()
                dispatcher.dispatch(AppLockActions.Error(message))

                logger.logError(DevLoggingStandard.networkRequests,
                      String.format(DevLoggingStandard.loginRequestCredentials, "Normal", DevLoggingStandard.failed),
                      serverUrl,
                      "Username $username",
                      message)
            }
        }
    }
}
