/*
 * Closed set of instructions for the outbox detail screen; the reducer picks exactly one per
 * action, and only the two data classes carry values to render.
 */
package com.k2.domain.features.sync.outbox.detail

import com.k2.domain.features.sync.SyncItem

sealed class OutboxDetailState {
    object None : OutboxDetailState()
    object CloseDetailView : OutboxDetailState()
    object DisplayBusySyncingDialog : OutboxDetailState()
    object UpdateItemStatusToSyncing : OutboxDetailState()
    data class CloseDetailViewPendingDelete(val itemId: String) : OutboxDetailState()
    data class DisplayOutboxItem(val outboxItem: SyncItem, val busySyncingCurrentItem: Boolean) :
        OutboxDetailState()
}
