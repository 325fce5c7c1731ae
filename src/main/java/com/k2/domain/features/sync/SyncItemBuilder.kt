/*
 * Declares one entry point for each user action; task actions take a TaskDto, while drafts and
 * attachment uploads take a SyncActionableObject so they can target either a task or a form.
 */
package com.k2.domain.features.sync

import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto
import com.k2.domain.features.forms.webform.AttachmentUploadDto
import java.util.Stack

/**
 * Each method queues the sync command for one user action on a task or form.
 */
interface SyncItemBuilder {
    fun allocateTask(task: TaskDto)
    fun redirectTask(task: TaskDto, user: UserDto)
    fun sleepTask(task: TaskDto, sleepTaskDate: String)
    fun addPendingDraft(actionableObject: SyncActionableObject, pendingDraft: PendingDraftDTO)
    /**
     * The uploads arrive as a Stack, so their order matters to the caller.
     */
    fun addAttachmentUpload(
        actionableObject: SyncActionableObject,
        data: String, ajaxUrl: String,
        attachmentUploads: Stack<AttachmentUploadDto>
    )

    fun releaseTask(task: TaskDto)
    fun shareTask(task: TaskDto, user: UserDto)
    fun actionTask(task: TaskDto, appliedAction: String)
}
