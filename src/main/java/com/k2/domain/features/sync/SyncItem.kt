/*
 * Queued sync entry holding the object, the commands applied to it, and the time of the action,
 * which also serves as its list date.
 */
package com.k2.domain.features.sync

import com.k2.domain.data.ListViewItem
import com.k2.domain.features.sync.sync_commands.SyncCommand

data class SyncItem(
    val objectId: String,
    val actionableObject: SyncActionableObject,
    val commandsApplied: List<SyncCommand<*, *>>,
    val actionedDateTime: Long
) : ListViewItem {
    override val actionedDate: Long get() {
        return actionedDateTime
    }
}
