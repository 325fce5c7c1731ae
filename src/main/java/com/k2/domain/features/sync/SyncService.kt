package com.k2.domain.features.sync

/**
 * checkSync defaults markSynced to false, so an offline check leaves queued items untouched unless
 * true is passed.
 */
interface SyncService {
    /**
     * Starts the Sync Service.
     * The Sync Service will start syncing items that are currently in the [SyncRepository].
     */
    fun start()

    /**
     * The Sync Service will process the given item.
     * @param item the [SyncItem] to be processed by the service.
     */
    fun addItem(item: SyncItem)

    /**
     * If the item is syncing. Returning false does not guarantee the item was successfully synced.
     * @param objectId represents what item is being checked
     */
    fun isObjectSyncing(objectId: String): Boolean

    /**
     * Checks to see if there are any items that need to be synced.
     * If the [markSynced] param is passed with true, then items will be marked synced.
     */
    fun checkSync(markSynced: Boolean = false)

    /**
     * If the sync service is actively running.
     */
    fun isRunning(): Boolean


}
