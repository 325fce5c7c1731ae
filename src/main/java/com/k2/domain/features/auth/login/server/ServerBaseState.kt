/*
 * Holds the current server state and the URL being connected, empty by default.
 */
package com.k2.domain.features.auth.login.server

data class ServerBaseState(
    val serverState: ServerState = ServerState.None,
    val connectingUrl: String = ""
)
