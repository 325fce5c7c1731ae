/*
 * Groups the url, fakeGuid and filePath strings describing one attachment upload.
 */
package com.k2.domain.features.forms.webform

data class AttachmentUploadDto(
    val url: String,
    val fakeGuid: String,
    val filePath: String
)
