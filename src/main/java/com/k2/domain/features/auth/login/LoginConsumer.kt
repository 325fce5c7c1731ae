/*
 * Turns login steps into asynchronous store actions: each public method returns an action that,
 * when run by the async middleware, may dispatch a progress action and then does its network work
 * on the background executor. Server connection and credential sign-in are tied to call ids kept
 * in two fields. A result is acted on only if its id still matches the field, so a cancel action
 * (which clears the field) or a newer call makes older results get logged as canceled instead of
 * dispatched. Successful sign-ins copy the user's profile into the login service before the
 * success action goes out. Connection failures are mapped to server actions by status code.
 */
package com.k2.domain.features.auth.login

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.UserDto
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.auth.login.credential.AuthenticationActions
import com.k2.domain.features.auth.login.server.ServerActions
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.InMemoryCache
import com.k2.domain.other.RequestException

import java.util.UUID

import javax.inject.Inject

import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher

/**
 * Besides the two call ids it keeps no state of its own; profile data goes to the login service,
 * and the OAuth flow also reads and resets the syncing flag in InMemoryCache.
 */
class LoginConsumer @Inject constructor(
        private val executor: BackgroundExecutor,
        private val authService: AuthService,
        private val loginService: LoginService,
        private val logger: Logger) {

    /**
     * Substring that marks the header segment carrying the authorization URI;
     * parseAuthorizationUri returns null for any message without it.
     */
    private val authorizationMarker = "Bearer authorization_uri"
    /**
     * Id of the server connection whose result is still wanted: each connect call sets it,
     * cancelServerConnection clears it, and it is checked both before the request and when the
     * result returns.
     */
    private var connectCallId: UUID? = null
    /**
     * Shared by basic and third-party sign-in, so starting either flow or calling
     * cancelAuthentication replaces the id that the other flow's result is checked against.
     */
    private var authCallId: UUID? = null

    /**
     * Records callId as current before queueing the work, so a later connect or cancel, even one
     * made before the task runs, causes this call's result to be dropped.
     */
    private fun doConnectToServer(dispatcher: Dispatcher, serverUrl: String, callId: UUID, testServerConnectionOnly: Boolean = false) {
        connectCallId = callId
        executor.execute {

            // The short pause gives a cancel or a newer connect call a window to change
            // connectCallId, in which case the request is never sent.
            Thread.sleep(200)

            if (connectCallId != callId) {
                logger.logInfo(
                        DevLoggingStandard.networkRequests,
                        String.format(DevLoggingStandard.loginRequestUrl, DevLoggingStandard.failed),
                        "Call canceled before starting call")

                return@execute
            }

            val result = authService.verifyServerLogin(serverUrl, callId, testServerConnectionOnly)
            if (result is Success) {
                val serverResponse = result.value
                // The comparison is against the field rather than the local callId, so a cancel
                // that arrives while the request is in flight still suppresses the Success
                // dispatch.
                if (serverResponse.callId == connectCallId) {
                    dispatcher.dispatch(ServerActions.Success(serverUrl))
                    logger.logInfo(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestUrl, DevLoggingStandard.succeeded),
                            serverUrl)
                } else {
                    logger.logInfo(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestUrl, DevLoggingStandard.succeeded),
                            "Call canceled")
                }
            } else if (result is Failure) {
                val serverError = result.reason
                // Only failures for the current call reach the store; for a stale call, just an
                // info line is written.
                if (serverError.callId == connectCallId) {
                    // status code 6 asks for the connection to be retried
                    if (serverError.error.statusCode == 6) {
                        dispatcher.dispatch(ServerActions.RequestRetryConnection)
                    } else {
                        // Other status codes are not all treated as errors: dispatchServerResult
                        // maps several of them to success-type server actions.
                        dispatchServerResult(dispatcher, serverError.error, serverError.bearerUrl, serverUrl)
                    }
                    // The failure is logged as an error with its status code whichever action was
                    // dispatched, including the codes that dispatchServerResult turns into success
                    // actions.
                    logger.logError(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestUrl, DevLoggingStandard.failed),
                            serverUrl,
                            "ErrorCode: ${serverError.error.statusCode}",
                            serverError.error.message!!)
                } else {
                    logger.logInfo(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestUrl, DevLoggingStandard.failed),
                            "Call canceled")
                }
            }
        }
    }

    /**
     * Dispatches Connecting synchronously when the action runs, then hands off to
     * doConnectToServer; with no dispatcher supplied, nothing happens.
     */
    fun connectToServer(serverUrl: String, callId: UUID, testServerConnectionOnly: Boolean = false): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            dispatcher?.dispatch(ServerActions.Connecting(serverUrl))
            dispatcher?.let {
                doConnectToServer(dispatcher, serverUrl, callId, testServerConnectionOnly)
            }

        }
    }

    private fun doAuthenticateOnBasicServer(dispatcher: Dispatcher, serverUrl: String, username: String, password: String, callId: UUID) {
        authCallId = callId
        executor.execute {

            // Unlike the connect flow, only a cleared id stops the request here; a newer sign-in
            // that replaced authCallId does not, and this call's result is filtered later by the
            // id comparison.
            if (authCallId == null) {
                logger.logInfo(
                        DevLoggingStandard.networkRequests,
                        String.format(DevLoggingStandard.loginRequestCredentials, "Normal", DevLoggingStandard.failed),
                        "Call canceled before starting call")

                return@execute
            }

            val authResult = authService.signInWithCredentials(serverUrl, username, password, callId)
            if (authResult is Success) {
                val authedUserResult = authResult.value

                // A stale success is only logged, so profile data from a canceled sign-in is never
                // written to the login service.
                if (authedUserResult.callId == authCallId) {
                    val authenticatedUser = authedUserResult.user

                    // With a matching id but no user in the result, neither the profile nor the
                    // store is touched.
                    if (authenticatedUser != null) {

                        // The profile is stored before Success is dispatched, so anything reacting
                        // to the action can read the display name, email and fqn from the login
                        // service; this flow leaves the username unchanged.
                        updateUserProfile(authenticatedUser, false)
                        dispatcher.dispatch(AuthenticationActions.Success(username, password, authenticatedUser))

                        logger.logInfo(
                                DevLoggingStandard.networkRequests,
                                String.format(DevLoggingStandard.loginRequestCredentials, "Normal", DevLoggingStandard.succeeded),
                                serverUrl)
                    }
                } else {

                    logger.logInfo(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestCredentials, "Normal", DevLoggingStandard.succeeded),
                            "Call canceled")
                }
            } else if (authResult is Failure) {
                val authedUserError = authResult.reason

                if (authedUserError.callId == authCallId) {
                    // Both the wrapped error and its message are asserted non-null, so a failure
                    // lacking either throws on the executor thread and nothing is dispatched.
                    val message = authedUserError.error!!.message!!
                    dispatcher.dispatch(AuthenticationActions.Error(message))
                    logger.logError(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestCredentials, "Normal", DevLoggingStandard.failed),
                            serverUrl,
                            String.format("Username %s", username),
                            message)
                } else {
                    logger.logInfo(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestCredentials, "Normal", DevLoggingStandard.failed),
                            "Call canceled")
                }
            }
        }
    }

    /**
     * Dispatches Authenticating before the background work is queued, so the state shows progress
     * even if the sign-in is canceled before the request starts.
     */
    fun authenticateOnBasicServer(serverUrl: String, username: String, password: String, callId: UUID): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            dispatcher?.let {
                dispatcher.dispatch(AuthenticationActions.Authenticating())
                doAuthenticateOnBasicServer(dispatcher, serverUrl, username, password, callId)
            }
        }
    }


    /**
     * Takes no call id, so cancelAuthentication has no effect on this flow and its result is acted
     * on whenever it arrives.
     */
    fun authenticateOnOAuthServer(serverUrl: String, accessToken: String, userEmail: String?): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            dispatcher?.let {

                executor.execute {
                    logger.logInfo(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestCredentials, "oAuth", DevLoggingStandard.succeeded),
                            serverUrl,
                            "...Attempting to authenticateOnOAuthServer...")

                    val oAuthResult = authService.authenticateUser(serverUrl, accessToken)
                    if (oAuthResult is Success) {
                        // A Success whose value is null dispatches nothing and writes no log line.
                        oAuthResult.value?.let {

                            var user = it

                            // A blank email from the server is replaced with the email passed in,
                            // or with an empty string when that is null.
                            if (user.email.isBlank()) {
                                user = user.copy(email = userEmail ?: "")
                            }

                            // Passing true means that, unlike the other two flows, the username
                            // returned by the server is also stored.
                            updateUserProfile(user, true)
                            dispatcher.dispatch(LoginActions.ExternalAuthSuccess(user))

                            logger.logInfo(
                                    DevLoggingStandard.networkRequests,
                                    String.format(DevLoggingStandard.loginRequestCredentials, "oAuth", DevLoggingStandard.succeeded),
                                    serverUrl,
                                    "authenticateOnOAuthServer - Success")
                        }
                    } else if (oAuthResult is Failure) {
                        val error = oAuthResult.reason as RequestException

                        // A status 2 failure while no sync is running keeps the session and
                        // dispatches a server-error action, which the log marks as a retry. Every
                        // other failure, and status 2 during a sync, clears the syncing flag,
                        // dispatches the failure and logs the user out.
                        if (error.statusCode == 2 && !InMemoryCache.isSyncing) {
                            dispatcher.dispatch(LoginActions.ExternalAuthFailedServerError(serverUrl))

                            logger.logError(
                                    DevLoggingStandard.networkRequests,
                                    String.format(DevLoggingStandard.loginRequestCredentials, "oAuth", DevLoggingStandard.failed),
                                    serverUrl,
                                    String.format("Access Token %s", "<redacted>"),
                                    oAuthResult.reason.message!!,
                                    "authenticateOnOAuthServer - Attempting Retry")

                        } else {
                            InMemoryCache.isSyncing = false
                            dispatcher.dispatch(LoginActions.ExternalAuthFailure(error.message!!))
                            loginService.logout()


                            logger.logError(
                                    DevLoggingStandard.networkRequests,
                                    String.format(DevLoggingStandard.loginRequestCredentials, "oAuth", DevLoggingStandard.failed),
                                    serverUrl,
                                    String.format("Access Token %s", "<redacted>"),
                                    oAuthResult.reason.message!!,
                                    "authenticateOnOAuthServer - Failure")
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same credential sign-in call as the basic flow but with null username and password.
     * It shares authCallId with that flow, and it dispatches no Authenticating action first.
     */
    fun authenticateThirdPartyServer(serverUrl: String, callId: UUID): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->

            authCallId = callId
            // The id is set when the action runs, just before the task is queued, so the null
            // check below only catches a cancel made in between.
            executor.execute {

                if (authCallId == null) {
                    logger.logInfo(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.loginRequestCredentials, "External Authentication", DevLoggingStandard.failed),
                            "Call canceled before starting call")

                    return@execute
                }

                // Only a cleared id skips the request; a replaced one is caught by the id
                // comparisons on the result.
                val externalAuthResult = authService.signInWithCredentials(serverUrl, null, null, callId)

                if (externalAuthResult is Success) {
                    val authedUserResult = externalAuthResult.value

                    if (authedUserResult.callId == authCallId) {
                        val authenticatedUser = authedUserResult.user

                        if (authenticatedUser != null) {

                            updateUserProfile(authenticatedUser, false)
                            // Of the flows here, only this one records an external-auth sign-in.
                            loginService.loginWithExternalAuth(serverUrl)
                            dispatcher.dispatch(LoginActions.ExternalAuthSuccess(authenticatedUser))

                            logger.logInfo(
                                    DevLoggingStandard.networkRequests,
                                    String.format(DevLoggingStandard.loginRequestCredentials, "External Authentication", DevLoggingStandard.succeeded),
                                    serverUrl)
                        }
                    } else {
                        logger.logInfo(
                                DevLoggingStandard.networkRequests,
                                String.format(DevLoggingStandard.loginRequestCredentials, "External Authentication", DevLoggingStandard.succeeded),
                                "Call canceled")
                    }


                } else if (externalAuthResult is Failure) {
                    val authedUserError = externalAuthResult.reason

                    if (authedUserError.callId == authCallId) {
                        val error = authedUserError.error!!.message!!
                        dispatcher.dispatch(LoginActions.ExternalAuthFailure(error))
                        logger.logError(
                                DevLoggingStandard.networkRequests,
                                String.format(DevLoggingStandard.loginRequestCredentials, "External Authentication", DevLoggingStandard.failed),
                                serverUrl,
                                error)
                    } else {
                        logger.logInfo(
                                DevLoggingStandard.networkRequests,
                                String.format(DevLoggingStandard.loginRequestCredentials, "External Authentication", DevLoggingStandard.failed),
                                "Call canceled")
                    }
                }
            }
        }
    }


    //-------------------------------------------------------------------------------------------
    // region Cancelations
    //-------------------------------------------------------------------------------------------

    fun cancelServerConnection(): Action<*> {
        // Clearing connectCallId makes a queued connect skip its request and an in-flight one log
        // its result as canceled; Canceled is dispatched immediately without waiting for either.
        return AsyncMiddleware.create { dispatcher, _ ->
            dispatcher?.let {
                connectCallId = null
                dispatcher.dispatch(ServerActions.Canceled)
            }
        }
    }

    fun cancelAuthentication(): Action<*> {
        // Clears the id shared by basic and third-party sign-in, so both are canceled together;
        // the OAuth flow is unaffected.
        return AsyncMiddleware.create { dispatcher, _ ->
            authCallId = null
            dispatcher.dispatch(AuthenticationActions.Canceled)
        }
    }

    //endregion

    //-------------------------------------------------------------------------------------------
    // region Helper Methods
    //-------------------------------------------------------------------------------------------
    private fun updateUserProfile(authenticatedUser: UserDto, shouldUpdateUserName: Boolean) {
        // Display name, email and fqn are always written; the username is written only when
        // shouldUpdateUserName is true, which only the OAuth flow passes.
        loginService.setDisplayName(authenticatedUser.displayName)

        if (shouldUpdateUserName) {
            loginService.setUsername(authenticatedUser.username)
        }

        loginService.setEmail(authenticatedUser.email)
        loginService.setFqn(authenticatedUser.fqn)
    }

    private fun dispatchServerResult(dispatcher: Dispatcher, error: RequestException, bearerMessage: String?, serverUrl: String) {
        val action: Action<*>
        // Status 7 becomes Success, 8 becomes SuccessRequiresOAuth, 11 becomes one of two
        // external-auth actions, 12 becomes UnsupportedServer, and any other code becomes Error
        // carrying the exception message.
        when (error.statusCode) {
            7 ->
                action = ServerActions.Success(serverUrl)
            8 ->
                action = ServerActions.SuccessRequiresOAuth(serverUrl, parseAuthorizationUri(bearerMessage))
            11 ->
                action = if (error.cause?.message?.equals("K2FedAuth_Required", ignoreCase = true) == true) {
                    ServerActions.FedAuthSupported(serverUrl)
                } else {
                    ServerActions.SuccessExternalAuth(serverUrl)
                }
            12 ->
                action = ServerActions.UnsupportedServer
            else ->
                action = ServerActions.Error(error.message!!)
        }

        dispatcher.dispatch(action)
    }

    private fun parseAuthorizationUri(errorMessage: String?): String? {
        // Example: for the message Bearer authorization_uri="abc", error="x", splitting on commas
        // gives two segments, only the first holds the marker, and splitting that on '=' and
        // stripping quotes yields abc.
        if (errorMessage?.contains(authorizationMarker) == true) {
            // dropLastWhile removes trailing empty pieces, such as the one a trailing comma would
            // leave.
            val keyValues = errorMessage.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val authorizationMarkers = keyValues
                    .filter { it.contains(authorizationMarker) }

            var authorizationUrl: String? = null
            // If several segments contain the marker, each overwrites the previous value, so the
            // last one wins.
            for (marker in authorizationMarkers) {
                val authorizationPair = marker.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                // Only the text between the first and second '=' is kept, and every double quote
                // in it is removed.
                authorizationUrl = authorizationPair[1].replace("\"", "")
            }
            return authorizationUrl
        }

        return null
    }
    //endregion
}
