/*
 * Gets an access token silently through ADAL, using an authority URL set by setToken or else the
 * default URL from Constants. Each getToken call builds a new AuthenticationContext and keeps it
 * in the public authContext field. It then asks, without prompting, for a token for the graph
 * resource and client id from Constants. A Succeeded status returns the token, and any other
 * status or an exception is logged and returns null, so callers cannot tell the two apart.
 */
package com.k2.workspace.features.auth

import android.content.Context
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.TokenFetcher
import com.k2.workspace.features.common.Constants
import com.microsoft.aad.adal.AuthenticationContext
import com.microsoft.aad.adal.AuthenticationResult
import javax.inject.Inject

class AdalTokenFetcher @Inject constructor(private val mContext: Context, private val logger: Logger) : TokenFetcher {

    var authContext: AuthenticationContext? = null

    private var bearerUrl: String? = null

    override fun getToken(): String? {
        try {
            // The false argument turns off ADAL authority validation for this context, which is
            // rebuilt on every call so that a newly set URL takes effect.
            authContext = AuthenticationContext(mContext, resolveBearerUrl(), false)

            var token: String? = null
            val result = authContext!!.acquireTokenSilentSync(Constants.instance.graphUrl, Constants.instance.clientId, null)
            if (result != null && result.status == AuthenticationResult.AuthenticationStatus.Succeeded) {
                logger.logDebug(DevLoggingStandard.networkRequests, DevLoggingStandard.tokenAuthentication, "Successful response from acquireTokenSilentSync.")
                token = result.accessToken
            } else {
                logger.logDebug(DevLoggingStandard.networkRequests, DevLoggingStandard.tokenAuthentication, "Unsuccessful response from acquireTokenSilentSync")
            }
            return token
        } catch (exceptionOccurred: Exception) {
            logger.logError(DevLoggingStandard.networkRequests, "${DevLoggingStandard.tokenAuthentication} ${DevLoggingStandard.failed}", "OAuth Error :", exceptionOccurred.toString())
            return null
        }
    }

    /**
     * Stores an authority URL, not a token, and it is read only at the next getToken call.
     */
    override fun setToken(bearerUrl: String) {
        this.bearerUrl = bearerUrl
    }


    /**
     * Gets the bearer token url that was set, or the default url when none is set.
     */
    private fun resolveBearerUrl(): String? {
        // An empty string falls back to the default URL, just as null does.
        return if (bearerUrl.isNullOrEmpty()) {
            Constants.instance.authUrl
        } else bearerUrl
    }
}
