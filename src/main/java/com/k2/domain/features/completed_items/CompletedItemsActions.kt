/*
 * Actions for the completed-items screen, each given its own class's name string as its type.
 * Singleton objects carry no data, while data classes carry item ids or item lists. The component
 * turns load, delete and undo actions into async work and sends selection actions straight to the
 * store.
 */
package com.k2.domain.features.completed_items

import com.k2.domain.data.CompletedItemDto
import zendesk.suas.Action

class CompletedItemsActions {

    object CompletedItemsLoad : Action<Unit>(CompletedItemsLoad::class.java.toString())

    object ToolbarDeleteItemsTapped : Action<Unit>(ToolbarDeleteItemsTapped::class.java.toString())

    object UserPressedBackWithSelectedItems : Action<Unit>(UserPressedBackWithSelectedItems::class.java.toString())

    data class GotCompletedItems(val items: List<CompletedItemDto>?) : Action<Unit>(GotCompletedItems::class.java.toString())

    /**
     * newItemList is the full stored list after deletion, and removedItems holds the deleted ids.
     */
    data class RemovedItems(val newItemList: List<CompletedItemDto>, val removedItems: List<String>) : Action<Unit>(RemovedItems::class.java.toString())

    data class ItemSelected(val itemId: String) : Action<Unit>(ItemSelected::class.java.toString())

    data class ItemDeSelected(val itemId: String) : Action<Unit>(ItemDeSelected::class.java.toString())

    data class DeleteItem(val itemId: String) : Action<Unit>(DeleteItem::class.java.toString())

    data class UndoDelete(val items: List<CompletedItemDto>) : Action<Unit>(UndoDelete::class.java.toString())
}
