package com.k2.networking

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Returning the request makes OkHttp retry it; returning null stops and passes the response on.
 */
internal class FormAuthenticator : Authenticator {
    // Retries with the same request unless it followed a redirect or an earlier 401
    override fun authenticate(route: Route?, response: Response): Request? =
        if (response.priorResponse() == null ||
            !response.priorResponse()!!.isRedirect &&
            response.priorResponse()!!.code() != 401
        ) {
            response.request()
        } else null
}
