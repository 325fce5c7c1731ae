/*
 * Keeps pending sync items and the last sync timestamp together in one PaperDb book, locking on
 * the book for each operation. Items are stored under the key prefix plus their lowercased
 * objectId. Both items and getItemCount treat every key other than the timestamp key as an item,
 * so the timestamp must stay under its unprefixed key. saveItem reads items first so that it can
 * replace an entry with the same objectId.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.SyncRepository
import java.util.Locale
import javax.inject.Inject

private const val lastSyncedTimeKey = "lastSyncedTimeKey"

/**
 * A repository for sync objects, backed by PaperDb
 *
 * Each item gets its own sub-key.
 */
class PaperSyncRepository @Inject constructor(

) : SyncRepository {
    private val book = PaperDb.book("SyncRepository")
    private val keyPrefix = "SyncRepository:"

    override fun clear() {
        synchronized(book) {
            book.clear()
        }
    }

    override fun setLastSyncTime(time: Long) {
        synchronized(book) {
            book.write(lastSyncedTimeKey, time)
        }
    }

    override fun saveItem(item: SyncItem) {
        synchronized(book) {
            // items takes this same lock again, which is allowed because JVM monitors are
            // reentrant.
            val existing = items.firstOrNull { it.objectId == item.objectId }
            if (existing != null) {
                book.delete(toBookKey(existing.objectId))
            }

            book.write(toBookKey(item.objectId), item)
        }
    }

    override fun containsItem(id: String): Boolean {
        synchronized(book) {
            return book.contains(toBookKey(id))
        }
    }

    /**
     * With the default locale, "AB12" becomes "SyncRepository:ab12", so ids that differ only in
     * case share one entry.
     */
    private fun toBookKey(id: String) = keyPrefix + id.lowercase(Locale.getDefault())

    /**
     * Entries that read back as null are skipped, and the returned copy is ordered newest
     * actionedDateTime first.
     */
    override val items: List<SyncItem> get() {
        synchronized(book) {
            return book
                .allKeys
                .filter { it != lastSyncedTimeKey }
                .mapNotNull { book.read<SyncItem?>(it, null) }
                .sortedByDescending { it.actionedDateTime }
                .toMutableList()
        }
    }

    override fun removeItem(item: SyncItem) {
        synchronized(book) {
            val bookKey = toBookKey(item.objectId)
            book.delete(bookKey)
        }
    }

    override fun getLastSyncTime(): Long {
        synchronized(book) {
            // When nothing is stored, the current time is returned.
            return book.read(lastSyncedTimeKey, System.currentTimeMillis())
        }
    }

    override fun getItemCount(): Int {
        synchronized(book) {
            return book.allKeys.count { it != lastSyncedTimeKey }
        }
    }
}
