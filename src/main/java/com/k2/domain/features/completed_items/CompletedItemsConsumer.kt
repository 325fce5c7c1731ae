/*
 * Builds async store actions for loading, deleting and restoring completed items. Once the store's
 * async middleware runs one of these actions, it moves the repository work onto the background
 * executor. Each ends by reading all items back and dispatching a result action, so the reducer
 * gets the full stored list rather than a change. Loading first purges expired items through the
 * completion manager.
 */
package com.k2.domain.features.completed_items

import com.k2.domain.data.CompletedItemDto
import com.k2.domain.features.threading.BackgroundExecutor
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class CompletedItemsConsumer @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val completedItemRepository: CompletedItemRepository,
    private val itemCompletionManager: ItemCompletionManager

) {

    fun loadItems(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                backgroundExecutor.execute {

                    // Purging before the read keeps expired items out of the loaded list.
                    itemCompletionManager.deleteExpired()

                    val items = completedItemRepository.getAllItems()
                    dispatcher.dispatch(CompletedItemsActions.GotCompletedItems(items))
                }
            }
        })
    }

    fun undoDelete(items: List<CompletedItemDto>): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                backgroundExecutor.execute {

                    // Restore only the items that are not stored any more
                    for (item in items) {
                        // Any id the repository still finds is skipped, so undoing items that were
                        // never deleted writes nothing.
                        if (completedItemRepository.findItem(item.itemId) == null) {
                            completedItemRepository.saveItem(item)
                        }
                    }

                    val allItems = completedItemRepository.getAllItems()
                    dispatcher.dispatch(CompletedItemsActions.GotCompletedItems(allItems))
                }
            }
        })
    }

    /**
     * For ToolbarDeleteItemsTapped, the selection is read when the background task runs. Without a
     * CompletedItemsState nothing is removed, but RemovedItems is still dispatched.
     */
    fun deleteItems(action: Action<*>): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                backgroundExecutor.execute {

                    // A single item, or else every currently selected item
                    val itemsToDelete = when (action) {
                        is CompletedItemsActions.DeleteItem -> listOf(action.itemId)
                        else -> getState.state.getState(CompletedItemsState::class.java)?.selectedItems ?: emptyList()
                    }

                    for (itemToDelete in itemsToDelete) {
                        completedItemRepository.removeItem(itemToDelete)
                    }

                    val allItems = completedItemRepository.getAllItems()
                    // The deleted ids let the reducer trim the selection, so [a,b] minus [a]
                    // leaves [b].
                    dispatcher.dispatch(CompletedItemsActions.RemovedItems(allItems, itemsToDelete))
                }
            }
        })
    }
}
