/*
 * Sealed family of callback payloads that each carry a serverUrl, so a when over them needs no
 * else branch.
 */
package com.k2.domain.features.auth.login.server

sealed class ServerViewCallbacks {

    data class ConnectedToServerListener(
        val serverUrl: String
    ) : ServerViewCallbacks()

    data class OpenWebViewListener(
        val serverUrl: String,
        val k2FedAuthSupported: Boolean
    ) : ServerViewCallbacks()

    /**
     * Unlike the other cases, this one's extra field, bearerAuthUrl, is nullable.
     */
    data class OAuthListener(
        val serverUrl: String,
        val bearerAuthUrl: String?
    ) : ServerViewCallbacks()
}
