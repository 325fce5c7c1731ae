/*
 * Immutable outbox list state; items stays null until the first ReceivedItems, and every field
 * defaults to null or false.
 */
package com.k2.domain.features.sync.outbox

import com.k2.domain.features.sync.SyncItem

data class OutboxState(
    val items: List<SyncItem>? = null,
    val searchQuery: String? = null,
    val discardedItem: SyncItem? = null,
    val openOnUndo: Boolean = false,
)
