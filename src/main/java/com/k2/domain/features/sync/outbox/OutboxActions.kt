/*
 * Defines the actions sent to the outbox store: user requests (load, refresh, discard, restore,
 * click, search) and the ReceivedItems result, which carries a loaded list, the search query, any
 * item just discarded and the openOnUndo flag. Each action's name string is built from its class.
 */
package com.k2.domain.features.sync.outbox

import com.k2.domain.features.sync.SyncItem
import zendesk.suas.Action

class OutboxActions {
    object Load : Action<Unit>("${Load::class.java}")

    object UserRefreshed : Action<Unit>("${UserRefreshed::class.java}")

    /**
     * Carries the list as the action payload. searchQuery defaults to null, so callers that do not
     * pass a query dispatch a state with no query.
     */
    data class ReceivedItems(
        val items: List<SyncItem>?,
        val searchQuery: String? = null,
        val discardedItem: SyncItem?,
        val openOnUndo: Boolean
    ) : Action<List<SyncItem>>("${ReceivedItems::class.java}", items)

    data class TaskDiscardedByUser(
        val itemId: String,
        val openOnUndo: Boolean
    ) : Action<String>("${TaskDiscardedByUser::class.java}", itemId)

    data class RestoreSyncItem(
        val item: SyncItem
    ) : Action<String>("${TaskDiscardedByUser::class.java}")

    data class OnOutboxItemClicked(val itemId: String) : Action<String>("${OnOutboxItemClicked::class.java}")

    data class OnSearch(val searchQuery: String) : Action<Unit>("${OnSearch::class.java.simpleName}")
    object OnSearchClosed : Action<Unit>("${OnSearchClosed::class.java.simpleName}")
}
