/*
 * Sends queued form work from a sync item to the server while the device is online. Attachment
 * commands are uploaded first, one at a time, and the placeholder ids they carry are swapped in
 * the form data for the ids the server returns. The form action is then submitted. Success reports
 * the item for removal. Any failed upload or submit stops processing, stores the failure message
 * as the error state of the item's task or form, saves the item through the sync repository and
 * reports a handled error.
 */
package com.k2.domain.features.sync.command_invoker

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.features.forms.webform.AttachmentUploadDto
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.FormSyncHandler
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.sync.sync_commands.FormActionCommand
import com.k2.domain.features.sync.sync_commands.FormAttachmentCommand
import com.k2.domain.other.utils.NetworkInfo
import javax.inject.Inject

class FormCommandInvoker @Inject constructor(
    val syncRepository: SyncRepository,
    val formSyncHandler: FormSyncHandler,
    val networkInfo: NetworkInfo,
    val logger: Logger
) : CommandInvoker<SyncItem> {

    override fun invoke(item: SyncItem): CommandInvokerResult {
        return processFormItem(item)
    }

    /**
     * True only when online and at least one form action or attachment command is queued; an item
     * lacking both is reported NotHandled whatever else it holds.
     */
    private fun isFormSyncable(item: SyncItem): Boolean {
        return networkInfo.isOnline() &&
                item.commandsApplied.any { it is FormActionCommand || it is FormAttachmentCommand }
    }

    private fun processFormItem(item: SyncItem): CommandInvokerResult {
        if (isFormSyncable(item)) {
            val attachmentCommands = mutableListOf<AttachmentUploadDto>()
            // If several form action commands are queued, the last one seen supplies url and data;
            // with none, both keep these initial values.
            var url = ""
            var data = ""
            item.commandsApplied.forEach {
                if (it is FormAttachmentCommand) {
                    // Attachments are collected in queue order, which is also the order they are
                    // uploaded in.
                    attachmentCommands.add(it.execute(Unit))
                } else if (it is FormActionCommand) {
                    url = it.ajaxUrl
                    data = it.data
                }
            }

            return if (attachmentCommands.isEmpty()) {
                // Just handle the form action part of the sync item request if there are no attachments
                handleFormResult(url, data, item)
            } else {
                // Upload all the attachments and resubmit the form action to the server
                uploadAttachments(url, data, item, attachmentCommands)
            }
        } else {
            return CommandInvokerResult.NotHandled
        }
    }

    private fun uploadAttachments(
        ajaxUrl: String,
        data: String,
        item: SyncItem,
        attachmentsUploads: List<AttachmentUploadDto>
    ): CommandInvokerResult {
        // Maps each attachment's placeholder id to the value the server returned for that upload.
        val fakeGuidMap = mutableMapOf<String, String>()
        attachmentsUploads.forEach { attachment ->
            val attachmentFakeGuid = attachment.fakeGuid
            // The action url and the untouched form data go with every upload request.
            val attachmentResult = formSyncHandler.uploadAttachment(ajaxUrl, data, attachment)
            if (attachmentResult is Success) {
                fakeGuidMap[attachmentFakeGuid] = attachmentResult.value
            } else if (attachmentResult is Failure) {
                // forEach is inline, so this return leaves uploadAttachments itself: later
                // attachments are not uploaded and the form action is never submitted.
                return logFormError(item, attachmentResult.reason)
            }
        }

        // Reached only when every upload succeeded, so every placeholder in the map has a server
        // value to substitute.
        return handleFormResult(ajaxUrl, fillTemplate(data, fakeGuidMap), item)
    }

    /**
     * Applies each placeholder-to-server-value pair to the form data in turn and returns the
     * rewritten copy.
     */
    private fun fillTemplate(data: String, fakeGuidMap: MutableMap<String, String>): String {
        var traveler = data
        fakeGuidMap.forEach { (fakeGuid, realGuid) ->
            // Replace the fake id with the real doc id (the part before '|' and before any backslash)
            val realDocId = realGuid.split("|").first().split(Regex("\\\\")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            // Case-sensitive replacement of every occurrence of the placeholder.
            traveler = traveler.replace(fakeGuid, realDocId, false)
        }

        return traveler
    }

    private fun handleFormResult(ajaxUrl: String, data: String, item: SyncItem): CommandInvokerResult {
        // The response body is not used; only Success or Failure decides the outcome.
        val formResult = formSyncHandler.submitFormAction(ajaxUrl, data)
        return if (formResult is Success) {
            logger.logInfo(
                DevLoggingStandard.syncService,
                String.format(
                    DevLoggingStandard.formActionEvent,
                    FormCommandInvoker::class.java.name + " Item (" + item.objectId + ") action success"
                )
            )
            CommandInvokerResult.HandledShouldRemove
        } else {
            // The form sync failed, therefore show an error to the user and continue
            logger.logError(
                DevLoggingStandard.syncService, String.format(
                    DevLoggingStandard.formActionEvent,
                    FormCommandInvoker::class.java.name + " Item (" + item.objectId + ") action error " +
                            (formResult as Failure).reason
                )
            )
            if (item.actionableObject is SyncActionableObject.Task) {
                // The item carries either a task or a form, and the message is stored on whichever
                // one it is.
                item.actionableObject.taskDto.errorState = formResult.reason?.localizedMessage
            }
            if (item.actionableObject is SyncActionableObject.Form) {
                item.actionableObject.formDto.errorState = formResult.reason?.localizedMessage
            }
            // Saving keeps the recorded error state with the item after HandledWithError is
            // returned.
            syncRepository.saveItem(item)
            CommandInvokerResult.HandledWithError
        }
    }

    /**
     * Error path for a failed attachment upload, mirroring the failed-submit branch of
     * handleFormResult; the throwable is appended to the log text as is and may be null.
     */
    private fun logFormError(item: SyncItem, e: Throwable?): CommandInvokerResult {
        logger.logError(
            DevLoggingStandard.syncService, String.format(
                DevLoggingStandard.formActionEvent,
                FormCommandInvoker::class.java.name + " Item (" + item.objectId.toString() + ") action error " + e
            )
        )
        if (item.actionableObject is SyncActionableObject.Task) {
            item.actionableObject.taskDto.errorState = e?.localizedMessage
        }
        if (item.actionableObject is SyncActionableObject.Form) {
            item.actionableObject.formDto.errorState = e?.localizedMessage
        }
        syncRepository.saveItem(item)
        return CommandInvokerResult.HandledWithError
    }
}
