package com.k2.domain.features.sync

import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto
import com.k2.domain.features.forms.webform.AttachmentUploadDto
import java.util.Stack

/**
 * Task additions have matching removals. Pending drafts and attachment uploads have no remove
 * method here.
 */
interface SyncItemBuilder {
    fun addTaskItem(task: TaskDto)
    fun addTaskForUser(task: TaskDto, user: UserDto)
    fun addTaskWithNote(task: TaskDto, notes: String)
    fun addPendingDraft(actionableObject: SyncActionableObject, pendingDraft: PendingDraftDTO)
    fun addAttachmentUpload(
        actionableObject: SyncActionableObject,
        imageUrl: String, url: String,
        attachmentUploads: Stack<AttachmentUploadDto>
    )

    fun removeTaskItem(task: TaskDto)
    fun removeTaskForUser(task: TaskDto, user: UserDto)
    fun removeTaskWithNote(task: TaskDto, note: String)
}
