/*
 * Holds the pending navigation target; it defaults to RoutingState.None, meaning no route.
 */
package com.k2.domain.features.routing

data class CurrentRoutingState(
    val routingState: RoutingState = RoutingState.None
)
