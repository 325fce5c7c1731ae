/*
 * Turns user actions on tasks and app forms into timestamped sync commands stored as sync items in
 * the sync repository, then calls checkSync on the sync service. Each public method builds one
 * command with the current time, or several for attachments, and passes it to enqueueCommand.
 * Actions that take a task out of the user's hands then remove it from the inbox and hide its
 * draft. Every public method calls checkSync last, after its items are saved. enqueueCommand locks
 * on the repository, so finding the matching items and saving their updated copies happen as one
 * step for threads that use that lock.
 */
package com.k2.domain.features.sync

import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.forms.webform.AttachmentUploadDto
import com.k2.domain.features.sync.sync_commands.ActionCommand
import com.k2.domain.features.sync.sync_commands.AllocateCommand
import com.k2.domain.features.sync.sync_commands.FormActionCommand
import com.k2.domain.features.sync.sync_commands.FormAttachmentCommand
import com.k2.domain.features.sync.sync_commands.FormSubmittedCommand
import com.k2.domain.features.sync.sync_commands.RedirectCommand
import com.k2.domain.features.sync.sync_commands.ReleaseCommand
import com.k2.domain.features.sync.sync_commands.ShareCommand
import com.k2.domain.features.sync.sync_commands.SleepCommand
import com.k2.domain.features.sync.sync_commands.SyncCommand
import com.k2.domain.features.user_session.UserInboxRepository

import java.util.Stack
import java.util.UUID

import javax.inject.Inject

class DefaultSyncItemBuilder @Inject constructor(
    private val syncRepository: SyncRepository,
    private val userInboxRepository: UserInboxRepository,
    private val taskActionSyncService: SyncService,
    private val draftsRepository: DraftsRepository
) : SyncItemBuilder {

    /**
     * Unlike redirect, sleep and action, allocation leaves the task in the inbox and its draft
     * visible.
     */
    override fun allocateTask(task: TaskDto) {
        enqueueCommand(
            SyncActionableObject.Task(task),
            AllocateCommand(System.currentTimeMillis())
        )
        taskActionSyncService.checkSync()
    }

    @Synchronized
    override fun redirectTask(task: TaskDto, user: UserDto) {
        enqueueCommand(
            SyncActionableObject.Task(task),
            RedirectCommand(user, System.currentTimeMillis())
        )
        // The task leaves the inbox by serial number, and hideTaskDraft then hides the saved task
        // draft with that same serial number.
        userInboxRepository.removeTaskById(task.serialNumber)
        hideTaskDraft(task.serialNumber)
        taskActionSyncService.checkSync()
    }

    override fun sleepTask(task: TaskDto, sleepTaskDate: String) {
        enqueueCommand(
            SyncActionableObject.Task(task),
            SleepCommand(sleepTaskDate, System.currentTimeMillis())
        )
        userInboxRepository.removeTaskById(task.serialNumber)
        hideTaskDraft(task.serialNumber)
        taskActionSyncService.checkSync()
    }

    override fun addPendingDraft(syncActionableObject: SyncActionableObject, pendingDraftDTO: PendingDraftDTO) {
        // A Form gets a newly generated random id before its command is queued, so serialNumber()
        // returns that id and, in practice, enqueueCommand finds no earlier item and starts a new
        // one.
        val url: String = when (syncActionableObject) {
            is SyncActionableObject.Form -> {
                syncActionableObject.formDto.id = UUID.randomUUID().toString()
                // If the form or task has no URL, the !! throws NullPointerException before any
                // command is queued.
                syncActionableObject.formDto.url!!
            }

            is SyncActionableObject.Task -> {
                syncActionableObject.taskDto.formUrl!!
            }
        }
        val formSubmittedCommand = FormSubmittedCommand(url, pendingDraftDTO, false, System.currentTimeMillis())
        enqueueCommand(syncActionableObject, formSubmittedCommand)
        if (syncActionableObject is SyncActionableObject.Task) {
            userInboxRepository.removeTaskById(syncActionableObject.taskDto.serialNumber)
            hideTaskDraft(syncActionableObject.taskDto.serialNumber)
        }
        taskActionSyncService.checkSync()
    }

    // Allocate and release commands always start a new sync item; other commands
    // are appended to the items already queued for the same object.
    private fun enqueueCommand(
        syncActionableObject: SyncActionableObject,
        syncCommand: SyncCommand<*, *>,
    ) {
        synchronized(syncRepository) {
            // Example: with two queued items whose objectId is "123", a ShareCommand for task
            // "123" is appended to both, while an AllocateCommand for it creates a third item.
            val items = syncRepository.items.filter {
                it.objectId == syncActionableObject.serialNumber()
            }
            // When no item matches and serialNumber() is null, the !! in the else branch throws
            // NullPointerException.
            if (items.isNotEmpty() && (syncCommand !is AllocateCommand && syncCommand !is ReleaseCommand)) {
                items.forEach {
                    // The item's command list is copied into a mutable list, and a data-class copy
                    // holding the longer list is handed to saveItem. The item read from the
                    // repository is not modified.
                    val commandsApplied = it.commandsApplied.toMutableList()
                    commandsApplied.add(syncCommand)
                    syncRepository.saveItem(it.copy(commandsApplied = commandsApplied))
                }
            } else {
                // A new item holds the object id, the object itself, a one-command list and its
                // creation time.
                syncRepository.saveItem(
                    SyncItem(
                        syncActionableObject.serialNumber()!!,
                        syncActionableObject,
                        listOf(syncCommand),
                        System.currentTimeMillis()
                    )
                )
            }
        }
    }

    @Synchronized
    override fun addAttachmentUpload(
        syncActionableObject: SyncActionableObject,
        data: String,
        ajaxUrl: String,
        attachmentUploadDto: Stack<AttachmentUploadDto>,
    ) {
        if (syncActionableObject is SyncActionableObject.Form) {
            syncActionableObject.formDto.id = UUID.randomUUID().toString()
        }
        // Iterating a Stack runs in Vector index order, from the first pushed to the last pushed,
        // not in pop order. The first attachment command for a new form id creates its item, and
        // later commands append to it. The FormActionCommand is therefore queued after every
        // attachment.
        if (attachmentUploadDto.isNotEmpty()) {
            for (uploadDTO in attachmentUploadDto) {
                enqueueCommand(
                    syncActionableObject,
                    FormAttachmentCommand(uploadDTO, System.currentTimeMillis())
                )
            }
        }

        enqueueCommand(
            syncActionableObject,
            FormActionCommand(data, ajaxUrl, System.currentTimeMillis())
        )

        if (syncActionableObject is SyncActionableObject.Task) {
            userInboxRepository.removeTaskById(syncActionableObject.taskDto.serialNumber)
            hideTaskDraft(syncActionableObject.taskDto.serialNumber)
        }
        taskActionSyncService.checkSync()
    }

    /**
     * Only the first task draft with a matching serial number is marked hidden and saved again.
     * When no draft matches, nothing changes.
     */
    private fun hideTaskDraft(serialNumber: String?) {
        val draftDTO = draftsRepository.getDrafts(false)
            .filter {
                it.draftableObject is SyncActionableObject.Task
            }
            .find { it.draftableObject?.serialNumber() == serialNumber }
        if (draftDTO != null) {
            draftDTO.isHiddenDraft = true
            draftsRepository.saveDraft(draftDTO)
        }
    }

    /**
     * Release always opens a new sync item, as allocate does, and leaves the inbox and drafts
     * untouched.
     */
    override fun releaseTask(task: TaskDto) {
        enqueueCommand(SyncActionableObject.Task(task), ReleaseCommand(System.currentTimeMillis()))
        taskActionSyncService.checkSync()
    }

    @Synchronized
    override fun shareTask(
        task: TaskDto,
        user: UserDto,
    ) {
        // Sharing appends to any items already queued for the task, but the task stays in the
        // inbox.
        enqueueCommand(SyncActionableObject.Task(task), ShareCommand(user, System.currentTimeMillis()))
        taskActionSyncService.checkSync()
    }

    @Synchronized
    override fun actionTask(
        task: TaskDto,
        appliedAction: String,
    ) {
        enqueueCommand(SyncActionableObject.Task(task), ActionCommand(appliedAction, System.currentTimeMillis()))
        userInboxRepository.removeTaskById(task.serialNumber)
        hideTaskDraft(task.serialNumber)
        taskActionSyncService.checkSync()
    }
}
