/*
 * Operations the outbox detail screen offers for rendering an item: title, folio, instruction,
 * pending sync commands and sync status, plus closing, discarding, the busy-syncing dialog and
 * opening a submitted form.
 */
package com.k2.domain.features.sync.outbox.detail

import com.k2.domain.features.sync.sync_commands.SyncCommand

interface OutboxDetailView {
    fun showSyncError(error: String)
    fun showTitle(title: String)
    fun showPendingCommands(syncCommands: List<SyncCommand<*, *>>)
    fun hideInstruction()
    fun hideFolioAndInstruction()
    fun showInstruction(instruction: String)
    fun showSyncPending()
    fun showSyncing()
    fun setSyncButtonEnabled(enabled: Boolean)
    fun hideFolio()
    fun close()
    fun showBusySyncingDialog()
    fun showSubmittedForm(url: String, draftData: String, draftId: String, objectId: String)
    fun closeAfterDiscard(itemId: String)
    fun showFolio(folio: String)
}
