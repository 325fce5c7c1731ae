/*
 * Records whether the server supports drafts as a single flag in its own PaperDb book, locked on
 * the book for each access.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.features.server.features.ServerFeaturesRepository
import javax.inject.Inject

class PaperServerFeaturesRepository @Inject constructor() : ServerFeaturesRepository {

    private val book = PaperDb.book("ServerFeaturesRepository")
    private val draftsKey = "DRAFTS_KEY"

    override fun clearFeatures() {
        synchronized(book) {
            book.clear()
        }
    }

    override fun setDraftsEnabled(enabled: Boolean) {
        synchronized(book) {
            book.write(draftsKey, enabled)
        }
    }

    override fun isDraftsEnabled(): Boolean {
        synchronized(book) {
            // An unset flag reads as disabled, which is also the result after clearFeatures.
            return book.read(draftsKey, false)
        }
    }
}
