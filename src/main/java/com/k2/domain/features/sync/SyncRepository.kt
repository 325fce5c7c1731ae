/*
 * Storage for queued sync items and the last sync time, which the pipeline reads, saves, removes
 * and stamps during each pass.
 */
package com.k2.domain.features.sync

interface SyncRepository {
    fun getItemCount(): Int
    val items: List<SyncItem>
    fun clear()
    fun getLastSyncTime(): Long
    fun containsItem(objectId: String): Boolean
    fun saveItem(item: SyncItem)
    fun setLastSyncTime(time: Long)
    fun removeItem(item: SyncItem)
}
