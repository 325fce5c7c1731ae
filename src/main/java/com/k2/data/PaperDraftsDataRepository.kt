/*
 * Persists DraftDataDTO records in a dedicated PaperDb book keyed by draftId. Every read and write
 * is serialised by locking on the book instance, and saving under an existing draftId replaces the
 * earlier record.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.data.DraftDataDTO
import com.k2.domain.features.drafts.DraftsDataRepository
import javax.inject.Inject

class PaperDraftsDataRepository @Inject constructor() : DraftsDataRepository {
    private val book = PaperDb.book("DraftsDataRepository")

    override fun clear() {
        synchronized(book) {
            book.clear()
        }
    }

    override fun save(draftData: DraftDataDTO) {
        synchronized(book) {
            book.write(draftData.draftId, draftData)
        }
    }

    override fun delete(draftId: String) {
        synchronized(book) {
            book.delete(draftId)
        }
    }

    /**
     * Returns null when nothing is stored under draftId.
     */
    override fun getDraft(draftId: String): DraftDataDTO? {
        synchronized(book) {
            return book.read(draftId, null)
        }
    }
}
