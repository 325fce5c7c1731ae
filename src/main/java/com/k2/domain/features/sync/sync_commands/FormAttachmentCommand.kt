/*
 * Sync command needing no input item; execute simply returns the attachment upload it was built
 * with.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.features.forms.webform.AttachmentUploadDto

class FormAttachmentCommand(
    val attachmentUploadDto: AttachmentUploadDto,
    val timestamp: Long
) : SyncCommand<Unit, AttachmentUploadDto> {

    fun execute(item: Unit): AttachmentUploadDto {
        return attachmentUploadDto
    }

}
