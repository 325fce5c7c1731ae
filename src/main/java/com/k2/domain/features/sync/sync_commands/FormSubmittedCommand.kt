/*
 * Sync command wrapping a pending draft and its URL; execute returns that draft, and the mutable
 * submitted flag stays false until markSubmitted sets it.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.PendingDraftDTO

class FormSubmittedCommand(
    val url: String,
    val pendingDraftDTO: PendingDraftDTO,
    var submitted: Boolean = false,
    val timestamp: Long
) : SyncCommand<Unit, PendingDraftDTO> {

    fun markSubmitted() {
        submitted = true
    }

    fun execute(item: Unit): PendingDraftDTO {
        return pendingDraftDTO
    }

}
