/*
 * Caches icon bytes by icon id in a PaperDb book, wrapping each byte array in an IconObject before
 * storing it and locking on the book for every access.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.features.user_session.IconObject
import com.k2.domain.features.user_session.IconRepository
import javax.inject.Inject

class PaperIconRepository @Inject constructor() : IconRepository {
    private val book = PaperDb.book("PaperIconRepository")

    /**
     * Returns null for an id that has no cached icon.
     */
    override fun findIcon(iconId: String): IconObject? {
        synchronized(book) {
            return book.read(iconId, null)
        }
    }

    override fun clear() {
        synchronized(book) {
            book.clear()
        }
    }

    override fun saveIcon(iconId: String, byteArray: ByteArray) {
        synchronized(book) {
            val iconObject = IconObject(byteArray)
            book.write(iconId, iconObject)
        }
    }
}
