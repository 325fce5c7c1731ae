/*
 * Wraps the detail screen state, starting at None; withOutboxDetailState returns a fresh wrapper.
 */
package com.k2.domain.features.sync.outbox.detail

data class OutboxDetailBaseState(
    val outboxDetailState: OutboxDetailState = OutboxDetailState.None
) {
    fun withOutboxDetailState(outboxDetailState: OutboxDetailState):OutboxDetailBaseState
            = OutboxDetailBaseState(outboxDetailState)
}
