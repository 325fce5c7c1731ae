/*
 * Folds completed-items actions into a new CompletedItemsState and returns null for actions it
 * ignores or that would change nothing. A freshly loaded list clears the selection, deletions
 * subtract the removed ids from it, and pressing back with items selected empties it.
 */
package com.k2.domain.features.completed_items

import zendesk.suas.Action
import zendesk.suas.Reducer

class CompletedItemsReducer : Reducer<CompletedItemsState>() {

    override fun getInitialState(): CompletedItemsState {
        return CompletedItemsState()
    }

    override fun reduce(previousState: CompletedItemsState, action: Action<*>): CompletedItemsState? {
        if (action is CompletedItemsActions.GotCompletedItems) {
            return previousState.copy(items = action.items, selectedItems = ArrayList())
        } else if (action is CompletedItemsActions.ItemSelected) {
            // Selecting an id that is already selected is a no-op, which keeps duplicate ids out
            // of the selection.
            if (previousState.selectedItems.contains(action.itemId)) return null

            // A new selection list, so the store sees the state change
            val newList = previousState.selectedItems.toMutableList()
            newList.add(action.itemId)
            return previousState.copy(selectedItems = newList)
        } else if (action is CompletedItemsActions.ItemDeSelected) {
            if (!previousState.selectedItems.contains(action.itemId)) return null

            val newList = previousState.selectedItems.toMutableList()
            newList.remove(action.itemId)
            return previousState.copy(selectedItems = newList)
        } else if (action is CompletedItemsActions.RemovedItems) {
            val newList = previousState.selectedItems.toMutableList()
            // removeAll drops every listed id, so selection [a,b,c] with removed [b,x] gives
            // [a,c].
            newList.removeAll(action.removedItems)

            return previousState.copy(items = action.newItemList, selectedItems = newList)
        } else if (action is CompletedItemsActions.UserPressedBackWithSelectedItems) {
            return previousState.copy(selectedItems = ArrayList())
        }
        return null
    }
}
