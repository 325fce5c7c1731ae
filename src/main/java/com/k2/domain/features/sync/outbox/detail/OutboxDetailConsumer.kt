/*
 * Builds the async store actions used by the outbox detail screen. Each method returns an
 * AsyncMiddleware action that, once dispatched, runs on the background executor. It looks up the
 * sync item by objectId in syncRepository.items and then dispatches a result action back through
 * the dispatcher. loadItem, retrySyncItem and discardItem end with ItemLoaded, ItemNotFound or
 * BusySyncingItem. updateFormSubmittedData only saves and dispatches nothing. Discarding a task
 * also removes it from the inbox and unhides its matching draft.
 */
package com.k2.domain.features.sync.outbox.detail

import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.sync.SyncService
import com.k2.domain.features.sync.sync_commands.FormSubmittedCommand
import com.k2.domain.features.sync.sync_commands.SyncCommand
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class OutboxDetailConsumer @Inject constructor(
        val backgroundExecutor: BackgroundExecutor,
        val syncRepository: SyncRepository,
        val syncService: SyncService,
        val inboxRepository: UserInboxRepository,
        val draftsRepository: DraftsRepository) {


    fun loadItem(itemId: String): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            // The middleware calls this on dispatch. The repository read is moved onto the
            // background executor, and results come back only through the dispatcher.
            override fun execute(dispatcher: Dispatcher, state: GetState) {

                backgroundExecutor.execute {

                    val items = syncRepository.items

                    // If several items share the objectId, the first in repository order wins.
                    val item = items.firstOrNull { it.objectId == itemId }

                    if (item == null) {
                        dispatcher.dispatch(OutboxDetailActions.ItemNotFound)
                    } else {
                        // The syncing flag reflects the service at load time for this id only.
                        dispatcher.dispatch(OutboxDetailActions.ItemLoaded(item, syncService.isObjectSyncing(itemId)))
                    }
                }
            }
        })
    }


    fun retrySyncItem(itemId: String): Action<*> {

        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                backgroundExecutor.execute {

                    val items = syncRepository.items
                    val item = items.firstOrNull { it.objectId == itemId }

                    if (item != null) {

                        // While the service is running, the item is not added here, yet ItemLoaded
                        // is still dispatched with syncing set to true in both cases.
                        if(syncService.isRunning().not()) {
                            syncService.addItem(item)
                        }

                        dispatcher.dispatch(OutboxDetailActions.ItemLoaded(item, true))

                    } else {
                        dispatcher.dispatch(OutboxDetailActions.ItemNotFound)
                    }
                }
            }
        })
    }

    fun updateFormSubmittedData(itemId: String, pendingDraft: PendingDraftDTO): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                backgroundExecutor.execute {
                    val items = syncRepository.items
                    val item = items.firstOrNull { it.objectId == itemId }
                    if (item != null) {
                        val formSubmittedCommand: FormSubmittedCommand? = item.commandsApplied.find { it is FormSubmittedCommand } as FormSubmittedCommand?
                        formSubmittedCommand?.let {

                            // The old command is removed and its replacement appended, so order
                            // changes. For example, commands [A, F, B] become [A, B, F'].
                            val newCommandsList = ArrayList<SyncCommand<*, *>>()
                            newCommandsList.addAll(item.commandsApplied)
                            newCommandsList.remove(it)
                            // The URL and submitted flag are kept, the draft is replaced, and the
                            // timestamp is set to now.
                            val updatedCommand = FormSubmittedCommand(formSubmittedCommand.url,pendingDraft, formSubmittedCommand.submitted, System.currentTimeMillis())
                            newCommandsList.add(updatedCommand)

                            // Nothing is dispatched after saving, so the view shows the new draft
                            // only on a later loadItem.
                            val updatedSyncItem = item.copy(commandsApplied = newCommandsList)
                            syncRepository.saveItem(updatedSyncItem)
                        }
                    }
                }
            }
        })
    }

    fun discardItem(itemId: String): Action<*> {

        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                backgroundExecutor.execute {

                    val items = syncRepository.items

                    val item = items.firstOrNull { it.objectId == itemId }

                    val action: Action<*> = if (item != null) {

                        // Any running sync, not only one for this item, blocks the discard and
                        // makes the view show the busy dialog.
                        if(syncService.isRunning()) {
                            OutboxDetailActions.BusySyncingItem
                        } else {

                            // Only task items touch other repositories. The task's error is
                            // cleared before it is removed from the inbox, and the draft with the
                            // same serial number is unhidden.
                            if(item.actionableObject is SyncActionableObject.Task) {
                                val task = item.actionableObject.taskDto
                                task.errorState = null
                                inboxRepository.removeTask(task)

                                unhideDraftBySerial(task.serialNumber)

                            }
                            syncRepository.removeItem(item)
                            // A discarded item reports ItemNotFound, the same as a missing one,
                            // and the view closes on either.
                            OutboxDetailActions.ItemNotFound

                        }


                    } else {
                        OutboxDetailActions.ItemNotFound
                    }

                    dispatcher.dispatch(action)
                }
            }
        })
    }

    /**
     * Searches only drafts whose draftableObject is a task and takes the first with a matching
     * serial number. It saves only when that draft exists and is hidden, otherwise it does
     * nothing.
     */
    private fun unhideDraftBySerial(serialNumber: String) {
        val selectedDraft = draftsRepository
                .getDrafts(true)
                .filter { it.draftableObject is SyncActionableObject.Task }
                .firstOrNull {
                    // A null draftableObject gives null here, which never equals the serial
                    // number.
                    it.draftableObject?.serialNumber() == serialNumber
                }

        if(selectedDraft != null && selectedDraft.isHiddenDraft) {


            //Update flag and save
            selectedDraft.isHiddenDraft = false
            draftsRepository.saveDraft(selectedDraft)
        }
    }
}
