/*
 * Sealed set of routing destinations: None means no route, and the two object cases carry no data.
 */
package com.k2.domain.features.routing

sealed class RoutingState {
    object None : RoutingState()
    data class RouteToInboxDetail(val id: String) : RoutingState()
    data class RouteToAppForm(val id: String) : RoutingState()
    data class RouteToOutboxDetail(val id: String) : RoutingState()
    /**
     * Unlike the other detail routes, this one names its identifier draftId.
     */
    data class RouteToDraftDetail(val draftId: String) : RoutingState()
    object RouteToAppLock : RoutingState()
}
