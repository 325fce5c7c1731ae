/*
 * Syncs task actions held in a sync item while the device is online. Every queued task command is
 * applied to the item's task in queue order, and the resulting task is saved through the K2 API
 * repository. Success, or a status-code-3 failure whose message names the signed-in user, reports
 * the item for removal. When an action, redirect or sleep was applied, it also clears the task
 * from the inbox and form caches and completes its matching draft. Other failures record the error
 * on the task, save the item and report a handled error.
 */
package com.k2.domain.features.sync.command_invoker

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.DraftDTO
import com.k2.domain.data.TaskDto
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.completed_items.ItemCompletionManager
import com.k2.domain.features.completed_items.ItemCompletionReasons
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.sync.SyncCommandPipeline
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.sync.sync_commands.ActionCommand
import com.k2.domain.features.sync.sync_commands.AllocateCommand
import com.k2.domain.features.sync.sync_commands.RedirectCommand
import com.k2.domain.features.sync.sync_commands.ReleaseCommand
import com.k2.domain.features.sync.sync_commands.ShareCommand
import com.k2.domain.features.sync.sync_commands.SleepCommand
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.other.RequestException
import com.k2.domain.other.utils.NetworkInfo
import javax.inject.Inject

class TaskCommandInvoker @Inject constructor(
    val k2ApiRepository: K2ApiRepository,
    val syncRepository: SyncRepository,
    val networkInfo: NetworkInfo,
    val inboxRepository: UserInboxRepository,
    val cachingPriorityRepo: CachingPriorityRepository,
    val cacheInfoRepository: CacheInfoRepository,
    val cachedFormsDataRepo: CacheResponseRepository,
    val loginService: LoginService,
    val draftsRepository: DraftsRepository,
    val logger: Logger,
    val itemCompletionManager: ItemCompletionManager
): CommandInvoker<SyncItem> {

    override fun invoke(item: SyncItem): CommandInvokerResult {
        return processTaskItem(item)
    }

    /**
     * Requires being online, a task as the item's object, and at least one of the six task command
     * types; anything else is NotHandled.
     */
    private fun isTaskSyncable(item: SyncItem): Boolean {
        return networkInfo.isOnline() &&
                item.actionableObject is SyncActionableObject.Task &&
                item.commandsApplied.any {
                    it is RedirectCommand ||
                            it is ActionCommand ||
                            it is ShareCommand ||
                            it is AllocateCommand ||
                            it is ReleaseCommand ||
                            it is SleepCommand
                }
    }

    private fun processTaskItem(item: SyncItem): CommandInvokerResult {
        if (isTaskSyncable(item)) {
            // The cast cannot fail here, because isTaskSyncable has already checked that the
            // object is a task.
            var modifiedTask: TaskDto = (item.actionableObject as SyncActionableObject.Task).taskDto
            var requiresLocalUpdate = false // This flag determines if the fact it has been actioned needs to be reflected in the local db.
            // Commands run in queue order. Only ShareCommand's return value replaces the working
            // task; for the others the returned value is ignored. Allocate, release and share
            // leave the local-update flag unchanged.
            item.commandsApplied.forEach {
                when (it) {
                    is ActionCommand -> {
                        it.execute(modifiedTask)
                        requiresLocalUpdate = true
                    }
                    is RedirectCommand -> {
                        it.execute(modifiedTask)
                        requiresLocalUpdate = true
                    }
                    is ShareCommand -> {
                        modifiedTask = it.execute(modifiedTask)
                    }
                    is AllocateCommand -> it.execute(modifiedTask)
                    is ReleaseCommand -> it.execute(modifiedTask)
                    is SleepCommand -> {
                        it.execute(modifiedTask)
                        requiresLocalUpdate = true
                    }
                }
            }

            // Submit the task changes to the server
            val result = k2ApiRepository.saveTask(modifiedTask)
            // On success the local-update flag decides whether inbox, cache and draft cleanup
            // runs.
            if (result is Success) {
                return handleTaskSuccess(requiresLocalUpdate, modifiedTask, item)
            } else {
                // The task sync failed, therefore show an error to the user and continue
                val e = (result as Failure).reason
                // Status code 3 gets special handling; the failure reason is cast to
                // RequestException before the code is read.
                if ((e as RequestException).statusCode == 3) {
                    /* Get error message */
                    val message = e.message
                    if (message != null) {
                        /* Handle status code 3 when the message mentions the current user */
                        val lowerMsg = message.toLowerCase()
                        val lowerFqn = loginService.fqn.toLowerCase()
                        // The match is case-insensitive: the message only has to contain the login
                        // service's fqn.
                        if (lowerMsg.contains(lowerFqn)) {
                            /* Ignore error if it's about the current user */
                            return handleTaskSuccess(true, modifiedTask, item)
                        }
                    }
                }
                logger.logError(DevLoggingStandard.syncService, String.format(DevLoggingStandard.taskActionEvent, SyncCommandPipeline::class.java.name + " Item (" + item.objectId.toString() + ") action error " + e))
                // The error message is stored on the task before saving, so it is kept with the
                // queued item.
                item.actionableObject.taskDto.errorState = e.localizedMessage
                syncRepository.saveItem(item)
                return CommandInvokerResult.HandledWithError
            }
        } else {
            return CommandInvokerResult.NotHandled
        }
    }

    /**
     * Always ends in HandledShouldRemove; cleanup runs only when a state-changing command was
     * applied and the task has a form url.
     */
    private fun handleTaskSuccess(requiresLocalUpdate: Boolean, modifiedTask: TaskDto, item: SyncItem): CommandInvokerResult.HandledShouldRemove {
        if (requiresLocalUpdate && modifiedTask.formUrl != null) {
            // Remove the task from the inbox and update the cached state of its form
            inboxRepository.removeTaskById(modifiedTask.serialNumber)
            cachingPriorityRepo.removePriority(modifiedTask.formUrl)
            cachedFormsDataRepo.contains(modifiedTask.formUrl)
            cacheInfoRepository.evictServer(modifiedTask.formUrl)
            // Draft completion happens last and only inside this conditional cleanup.
            completeMatchingDraft(item)
        }

        // Successfully processed therefore delete it
        logger.logInfo(
            DevLoggingStandard.syncService, String.format(
                DevLoggingStandard.taskActionEvent,
                SyncCommandPipeline::class.java.name + " Item (" + item.objectId + ") action success"
            )
        )
        return CommandInvokerResult.HandledShouldRemove
    }

    /**
     * Completes the first drafted task whose serial number equals the item's task serial number,
     * with reason ACTIONED; when no draft matches, nothing happens.
     */
    private fun completeMatchingDraft(item: SyncItem) {
        if (item.actionableObject is SyncActionableObject.Task) {
            // Only drafts whose object is a task are compared, so form drafts can never be
            // completed here.
            val drafts: List<DraftDTO> = draftsRepository.getDrafts(true)
            val draftToComplete: DraftDTO? =  drafts.filter { it.draftableObject is SyncActionableObject.Task }
                .firstOrNull { it.draftableObject?.serialNumber() == item.actionableObject?.serialNumber() }

            if (draftToComplete != null) {
                itemCompletionManager.completeDraft(
                    draft = draftToComplete,
                    reason = ItemCompletionReasons.ACTIONED
                )
            }
        }
    }
}
