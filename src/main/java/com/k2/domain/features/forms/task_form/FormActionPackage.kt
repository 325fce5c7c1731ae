/*
 * Groups an item's id, form data, ajax URL and a stack of attachment uploads.
 */
package com.k2.domain.features.forms.task_form

import com.k2.domain.features.forms.webform.AttachmentUploadDto
import java.util.Stack

data class FormActionPackage(
    val itemId: String,
    val data: String,
    val ajaxUrl: String,
    val attachmentUploadData: Stack<AttachmentUploadDto>,
)
