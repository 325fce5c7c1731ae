/*
 * Builds the async store actions behind the outbox list. Each one reads SyncRepository.items, may
 * change the repositories, and dispatches ReceivedItems so the component redraws. loadItems does
 * its work through the background executor, while discardItem and restoreItem run on whatever
 * thread executes them. Discarding removes the sync item and, for tasks, may remove the inbox task
 * and unhide its draft. Restoring saves the item back, removes the inbox task by serial number and
 * hides its draft.
 */
package com.k2.domain.features.sync.outbox

import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository

import javax.inject.Inject

import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class OutboxListConsumer @Inject constructor(
        private val syncRepository: SyncRepository,
        private val inboxRepository: UserInboxRepository,
        private val logger: Logger,
        private val backgroundExecutor: BackgroundExecutor,
        private val draftsRepository: DraftsRepository
) {

    /**
     * Lowercased once, so that together with the lowercased error at the check below the match
     * ignores case.
     */
    private val actionedByText: String = "The task has been actioned by".toLowerCase()

    fun loadItems(searchQuery: String? = null) = AsyncMiddleware.create(object : AsyncAction {
        override fun execute(dispatcher: Dispatcher, state: GetState) {

            // todo build in some error handling TBC

            backgroundExecutor.execute {
                // The whole list is sent along with searchQuery; no filtering by the query happens
                // here.
                val items = syncRepository.items as MutableList<SyncItem>

                dispatcher.dispatch(OutboxActions.ReceivedItems(items,
                        searchQuery,
                        null,
                        false))
            }
        }
    })

    fun discardItem(itemId: String, openOnUndo: Boolean): Action<*> {

        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                val items = syncRepository.items as MutableList<SyncItem>
                // When no item matches, nothing is removed from the repositories and the unchanged
                // list is dispatched with discardedItem null.
                val item = items.firstOrNull { it.objectId == itemId }
                if (item != null) {
                    handleSyncedItem(item)
                }
                // Built from the list read before removal. Every entry with this id is dropped;
                // for example, items A, B, C and discarding B gives A, C with discardedItem B.
                val newItems = items.filter { it.objectId != itemId }
                dispatcher.dispatch(OutboxActions.ReceivedItems(newItems, discardedItem = item, openOnUndo = openOnUndo))
            }
        })
    }

    private fun handleSyncedItem(item: SyncItem) {
        val actionableObject = item.actionableObject

        val itemError = actionableObject.error

        // Only tasks touch the inbox and drafts; other object kinds are just removed from the sync
        // repository and logged.
        when (actionableObject) {
            is SyncActionableObject.Task -> {
                val task = actionableObject.taskDto

                // A task with no error, or with an error that lacks the phrase, has its error
                // cleared, is removed from the inbox and has its draft unhidden. For example, an
                // error reading "The task has been actioned by another user" leaves the task in
                // the inbox.
                if (itemError != null) {
                    // An error saying the task was already actioned leaves the task untouched
                    if (!itemError.toLowerCase().contains(actionedByText)) {
                        task.errorState = null
                        inboxRepository.removeTask(task)
                        setDraftHidden(task.serialNumber, false)
                    }
                } else {
                    task.errorState = null
                    inboxRepository.removeTask(task)
                    setDraftHidden(task.serialNumber, false)
                }
            }
            else -> {}
        }

        // Runs for every item, whatever its kind or error.
        syncRepository.removeItem(item)

        logger.logInfo(
                DevLoggingStandard.userActions,
                String.format(
                        DevLoggingStandard.taskActionDiscarded,
                        item.objectId
                )
        )
    }

    fun restoreItem(item: SyncItem) = AsyncMiddleware.create(object : AsyncAction {
        override fun execute(dispatcher: Dispatcher, state: GetState) {
            // The item is saved first, so the list read below already includes it.
            syncRepository.saveItem(item)
            val actionableObject = item.actionableObject
            when (actionableObject) {
                is SyncActionableObject.Task -> {
                    val serialNumber = actionableObject.taskDto.serialNumber
                    // Mirrors discard: the inbox task is removed by serial number and its draft is
                    // hidden.
                    inboxRepository.removeTaskById(serialNumber)

                    setDraftHidden(serialNumber, true)
                }
                else -> {}
            }

            val items = syncRepository.items as MutableList<SyncItem>

            // No search query is passed, so this dispatched state carries none.
            dispatcher.dispatch(OutboxActions.ReceivedItems(items, null, null, false))

            logger.logInfo(
                    DevLoggingStandard.userActions,
                    String.format(
                            DevLoggingStandard.actionDiscardReverted,
                            item.objectId
                    )
            )
        }
    })

    /**
     * Only the first task draft with this serial number is checked. It is changed and saved only
     * if its hidden flag differs; any other draft is left as it is.
     */
    private fun setDraftHidden(serialNumber: String, hidden: Boolean) {
        val draftsList = draftsRepository.getDrafts(true)
        val draft = draftsList.filter { it.draftableObject is SyncActionableObject.Task }
                .firstOrNull { it.draftableObject?.serialNumber() == serialNumber }
        // When no draft is found, the comparison is false, so nothing is saved.
        if (draft?.isHiddenDraft == !hidden) {
            draft.isHiddenDraft = hidden
            draftsRepository.saveDraft(draft)
        }
    }
}
