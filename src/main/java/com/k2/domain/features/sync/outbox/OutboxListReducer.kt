/*
 * Turns outbox list actions into new OutboxState: received items are stored, filtered by the
 * active search query, and closing search clears the query and discarded item; matchesQuery
 * supplies the text test.
 */
package com.k2.domain.features.sync.outbox

import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.sync.SyncItem
import zendesk.suas.Action
import zendesk.suas.Reducer

class OutboxListReducer : Reducer<OutboxState>() {

    override fun getInitialState(): OutboxState {
        return OutboxState()
    }

    override fun reduce(
        state: OutboxState,
        action: Action<*>
    ): OutboxState? {
        // Only these two actions are handled; any other yields null.
        return when (action) {
            is OutboxActions.ReceivedItems -> {
                // The action's query wins, else the stored query is kept, so fresh items stay
                // filtered during a search.
                val query = action.searchQuery ?: state.searchQuery
                val filteredItems =
                    if (query?.isNotEmpty() == true && action.items != null) {
                        val items = mutableListOf<SyncItem>()
                        action.items.forEach { item ->
                            if (matchesQuery(query, item.actionableObject)) {
                                items.add(item)
                            }
                        }
                        items
                    } else {
                        action.items
                    }
                // Null or empty incoming items become an empty list, so items is never left null
                // here.
                state.copy(
                    items = if (action.items.isNullOrEmpty()) mutableListOf() else filteredItems,
                    searchQuery = query,
                    discardedItem = action.discardedItem,
                    openOnUndo = action.openOnUndo,
                )
            }
            OutboxActions.OnSearchClosed -> state.copy(searchQuery = null, discardedItem = null)
            else -> null
        }
    }

    /**
     * Case-insensitive match on the title or any non-null folio, instruction or description; query
     * "inv" matches title "Invoice".
     */
    fun matchesQuery(query: String, actionableObject: SyncActionableObject): Boolean {
        return with(actionableObject) {
            title.contains(query, ignoreCase = true) ||
                    folio?.contains(query, ignoreCase = true) == true ||
                    itemInstruction?.contains(query, ignoreCase = true) == true ||
                    description?.contains(query, ignoreCase = true) == true
        }
    }
}
