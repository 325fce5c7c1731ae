/*
 * Builds the async Suas actions that the component dispatches for external sign-in. Each runs its
 * work on the background executor and reports back by dispatching plain actions. attemptAutoSignIn
 * matches the stored bearer auth URL against the device's security providers and, on a match,
 * emits JavaScript that clicks that provider's link on the multi-auth page. verifyAuthenticated
 * signs in with an access token and emits AuthDone or AuthFailed, guarded by a flag so only one
 * check runs at a time.
 */
package com.k2.domain.features.auth.login.external

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.auth.login.AuthService
import com.k2.domain.features.auth.login.credential.AuthError
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.server.security.SecurityProvidersDataRepository
import com.k2.domain.features.threading.BackgroundExecutor
import java.util.UUID
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware

class ExternalAuthConsumer @Inject constructor(
        private val backgroundExecutor: BackgroundExecutor,
        private val authService: AuthService,
        private val logger: Logger,
        private val loginService: LoginService,
        private val securityProvidersRepository: SecurityProvidersDataRepository)
{
    /**
     * Set under the lock in tryStartVerifying and cleared by the background task once its sign-in
     * call returns, so overlapping VerifyAuthDone actions are dropped rather than queued.
     */
    @Volatile
    private var verifying = false

    @Synchronized
    private fun tryStartVerifying(): Boolean
    {
        if (verifying) return false
        verifying = true
        return true
    }

    fun attemptAutoSignIn(): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
        backgroundExecutor.execute {
            val bearerAuthUrl = loginService.bearerAuthUrl

            if (bearerAuthUrl.isNullOrEmpty())
            {
                logger.logInfo(DevLoggingStandard.userActions, "Multi-Auth page loaded. No UserFQN found on device.")
                return@execute
            }

            val securityProviders = securityProvidersRepository.getSecurityProviders()

            if (securityProviders.isEmpty())
            {
                logger.logInfo(DevLoggingStandard.userActions, "Multi-Auth page loaded. No SecurityProviders found on device.")
                return@execute
            }

            // The label is everything before the first colon, so "Corp:abc" gives "Corp"; a URL
            // with no colon is used whole. The match below ignores case.
            val securityLabel = bearerAuthUrl!!.split(":")[0]
            val securityProviderDto = securityProviders.firstOrNull { it.SecurityLabel.equals(securityLabel, true) }

            if (securityProviderDto != null)
            {
                logger.logInfo(DevLoggingStandard.userActions, "Multi-Auth page loaded. Matched Security Provider found. Name: ${securityProviderDto.Name}.")
                // Example: the name O'Brien becomes O\'Brien after the quote replacement and
                // O\\'Brien after the second backslash pass. The double-quoted JavaScript string
                // turns that back into O\'Brien inside the selector.
                val escapedName = "${securityProviderDto.Name}"
                        .replace("\\", "\\\\").replace("'", "\\'")          //escape for the CSS selector string
                        .replace("\\", "\\\\").replace("\"", "\\\"")        //escape for the JavaScript string
                var javascript = "$(\".stsAuthMethodLink[data-name='$escapedName']\").click()"
                dispatcher.dispatch(ExternalAuthActions.ExecuteJavascript(javascript))
            }
            else
            {
                logger.logInfo(DevLoggingStandard.userActions, "Multi-Auth page loaded. No Matched Security Provider found on device.")
            }
        }
    }

    fun verifyAuthenticated(serverUrl: String): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
        if (tryStartVerifying())
        {

            backgroundExecutor.execute {
                val uuid = UUID.randomUUID()
                val result = authService.signInWithAccessToken(serverUrl, uuid)

                if (result is Success<*>)
                {
                    logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.loginRequestCredentials, "External Authentication Check",
                            DevLoggingStandard.succeeded),
                            serverUrl)

                    dispatcher.dispatch(ExternalAuthActions.AuthDone)
                }
                else if (result is Failure<*>)
                {
                    logger.logError(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.loginRequestCredentials, "External Authentication Check",
                            DevLoggingStandard.failed),
                            serverUrl,
                            (result.reason as AuthError).error?.message.orEmpty())

                    dispatcher.dispatch(ExternalAuthActions.AuthFailed)
                }
                // Reset after either outcome, and also when the result is neither Success nor
                // Failure, which dispatches nothing.
                verifying = false
            }
        }
    }
}
