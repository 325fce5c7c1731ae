/*
 * Lists the commands exchanged with the web form runtime as a closed set, so a `when` over them
 * can be exhaustive. Cases without a payload are singletons, and the others carry text, an
 * attachment, an item id or callbacks.
 */
package com.k2.domain.features.forms.webform

import com.eclipsesource.json.JsonObject

sealed class WebFormRuntimeCommands {
    data class ExecuteJavaScript(val jsToExecute: String): WebFormRuntimeCommands()
    object ResetAjaxAndFormContents: WebFormRuntimeCommands()
    object ResetAttachmentData: WebFormRuntimeCommands()
    object DownloadingAttachment : WebFormRuntimeCommands()
    data class DidReceiveAttachmentData(val attachmentUploadDto: AttachmentUploadDto) : WebFormRuntimeCommands()
    data class OnImageAnnotationClicked(val imageAnnotationSelected: (imageAnnotationId: JsonObject)-> Unit): WebFormRuntimeCommands()
    /**
     * Equality and hashing of these data classes include the lambda, which compares by reference.
     */
    data class RenewSession(val renewSessionUrl: String, val completeCallback: ()-> Unit): WebFormRuntimeCommands()
    object FormHandlesSubmit: WebFormRuntimeCommands()
    object FormSubmitReceived: WebFormRuntimeCommands()
    data class FormSubmittedReceived(val itemId: String): WebFormRuntimeCommands()
    object DraftLoadFailed: WebFormRuntimeCommands()
    /**
     * The callback receives the available memory as an Int in megabytes.
     */
    data class GetAvailableMemory(val getMemoryCallback: (memoryAvailableInMegaBytes: Int) -> Unit) : WebFormRuntimeCommands()
    data class AllowDraftFileDownload(val readyCallback: ()->Unit) : WebFormRuntimeCommands()
    object TaskFormActionedOnForm : WebFormRuntimeCommands()
}
