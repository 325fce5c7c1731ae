/*
 * Settles a sync item by its first form-submitted command. Once that command is flagged submitted,
 * the item is reported for removal. Otherwise a web view sync service is started for it, unless a
 * submission is already in progress, and the item is reported as waiting. Items without such a
 * command are not handled here.
 */
package com.k2.domain.features.sync.command_invoker

import com.k2.domain.features.sync.FormSubmitStateHolder
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.sync_commands.FormSubmittedCommand
import com.k2.domain.other.ServiceStarter
import javax.inject.Inject

class FormSubmitCommandInvoker @Inject constructor(
    val serviceStarter: ServiceStarter
): CommandInvoker<SyncItem> {

    override fun invoke(item: SyncItem): CommandInvokerResult {

        // Only the first matching command is examined; find returns null when there is none.
        val command = item.commandsApplied.find { it is FormSubmittedCommand } as FormSubmittedCommand?
        if (command != null) {
            if (command.submitted) {
                // Successfully processed therefore delete it
                return CommandInvokerResult.HandledShouldRemove
            } else {
                // Not yet processed therefore start the service WebViewSyncService to process it
                if (!FormSubmitStateHolder.instance.getSubmitting()) {
                    // The service receives the command's url, the item's object id and the value
                    // the command's execute produces.
                    serviceStarter.start(ServiceStarter.Services.WebViewSyncService(command.url, item.objectId, command.execute(Unit)))
                }
                // Waiting is reported even when no service was started, so the item stays queued
                // until its command is flagged submitted.
                return CommandInvokerResult.WaitingForResult
            }
        }

        return CommandInvokerResult.NotHandled
    }
}
