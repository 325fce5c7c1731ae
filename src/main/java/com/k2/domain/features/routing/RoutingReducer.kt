/*
 * Maps user and lifecycle actions onto a single pending navigation target held in
 * CurrentRoutingState. Each handled action replaces the whole routingState through copy, so only
 * the most recent route is kept. RoutingDone resets it to None once the route has been acted on.
 * Any action not listed yields null.
 */
package com.k2.domain.features.routing

import com.k2.domain.features.drafts.DraftsActions
import com.k2.domain.features.forms.app_form.AppFormActions
import com.k2.domain.features.inbox.InboxActions
import com.k2.domain.features.lifecycle.LifecycleActions
import com.k2.domain.features.sync.outbox.OutboxActions

import javax.inject.Inject

import zendesk.suas.Action
import zendesk.suas.Reducer

internal class RoutingReducer @Inject constructor() : Reducer<CurrentRoutingState>() {
    override fun getInitialState(): CurrentRoutingState {
        return CurrentRoutingState()
    }

    override fun reduce(state: CurrentRoutingState, action: Action<*>): CurrentRoutingState? {
        when (action) {
            is InboxActions.ItemClicked -> {
                val newRoutingState = RoutingState.RouteToInboxDetail(action.taskData)
                return state.copy(routingState = newRoutingState)
            }
            // Without this reset, the last route would stay set until another routing action
            // arrives.
            RoutingActions.RoutingDone -> {
                val newRoutingState = RoutingState.None
                return state.copy(routingState = newRoutingState)
            }
            is AppFormActions.OnFormClicked -> {
                val newRoutingState = RoutingState.RouteToAppForm(action.formId)
                return state.copy(routingState = newRoutingState)
            }
            // Locking replaces whatever route was pending, including a detail-screen route not yet
            // reset.
            LifecycleActions.AppLocked -> {
                val newRoutingState = RoutingState.RouteToAppLock
                return state.copy(routingState = newRoutingState)
            }
            is OutboxActions.OnOutboxItemClicked -> {
                val newRoutingState = RoutingState.RouteToOutboxDetail(action.itemId)
                return state.copy(routingState = newRoutingState)
            }
            is DraftsActions.DraftTapped -> {
                val newRoutingState = RoutingState.RouteToDraftDetail(action.draftId)
                return state.copy(routingState = newRoutingState)
            }
            is DraftsActions.TaskDraftTapped -> {
                // A task draft opens the same inbox detail route as an inbox item, keyed by its
                // task serial.
                val newRoutingState = RoutingState.RouteToInboxDetail(action.taskSerial)
                return state.copy(routingState = newRoutingState)
            }
        }

        // This is reached for every action not matched above, and it leaves routing state
        // untouched.
        return null
    }
}
