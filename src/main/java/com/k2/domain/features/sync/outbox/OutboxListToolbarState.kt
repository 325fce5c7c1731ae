/*
 * Holds the outbox list toolbar state, which only says whether search is shown.
 */
package com.k2.domain.features.sync.outbox

data class OutboxListToolbarState(
    val searchVisible: Boolean
)
