/*
 * Defines the action that RoutingReducer uses to clear a pending route back to None.
 */
package com.k2.domain.features.routing

import zendesk.suas.Action

internal object RoutingActions {
    object RoutingDone : Action<Unit>(RoutingDone::class.java.simpleName)
}
