/*
 * Maps outbox detail actions onto the single OutboxDetailState held in OutboxDetailBaseState,
 * starting from None. Each handled action replaces the whole detail state through
 * withOutboxDetailState, so the view gets one instruction at a time rather than a set of flags.
 */
package com.k2.domain.features.sync.outbox.detail

import zendesk.suas.Action
import zendesk.suas.Reducer

class OutboxDetailReducer : Reducer<OutboxDetailBaseState>() {

    override fun getInitialState(): OutboxDetailBaseState {
        return OutboxDetailBaseState(OutboxDetailState.None)
    }

    /**
     * Returns null for actions not handled here, and the very same state instance when a sync
     * start concerns a different item than the one shown.
     */
    override fun reduce(state: OutboxDetailBaseState, action: Action<*>): OutboxDetailBaseState? {
        val detailState = when (action) {
            is OutboxDetailActions.ItemLoaded -> {
                // A null outboxItem throws here, so ItemLoaded must carry an item.
                val newOutboxItem = action.outboxItem!!
                val currentBusySyncingItem = action.busySyncingCurrentItem
                OutboxDetailState.DisplayOutboxItem(newOutboxItem, currentBusySyncingItem)
            }
            is OutboxDetailActions.StartedSyncingItem -> if (action.currentItem == action.currentSyncingItem) {
                OutboxDetailState.UpdateItemStatusToSyncing
            } else {
                return state
            }
            OutboxDetailActions.ItemNotFound -> OutboxDetailState.CloseDetailView
            OutboxDetailActions.BusySyncingItem -> OutboxDetailState.DisplayBusySyncingDialog
            is OutboxDetailActions.OnOutboxDetailDiscardClicked -> {
                OutboxDetailState.CloseDetailViewPendingDelete(action.itemId)
            }
            else -> return null
        }
        return state.withOutboxDetailState(detailState)
    }

}
