/*
 * Contract for the network side of form sync. It posts a form action with its data and uploads one
 * attachment, and each call returns a Result whose failure side is a Throwable.
 */
package com.k2.domain.features.sync

import com.k2.domain.Result
import com.k2.domain.features.forms.webform.AttachmentUploadDto

interface FormSyncHandler {
    fun submitFormAction(
        action: String,
        data: String,
    ): Result<Unit, Throwable>

    /**
     * On success the upload yields a String result.
     */
    fun uploadAttachment(
        originAction: String,
        uploadActionUrl: String,
        attachment: AttachmentUploadDto,
    ): Result<String, Throwable>
}
