/*
 * Stores DraftDTO objects in their own PaperDb book keyed by draft id and serves listing, counting
 * and lookup over them. Each operation locks on the book, so key enumeration and the reads that
 * follow see one consistent set. Deleting a draft also removes its companion record through the
 * injected DraftsDataRepository.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.data.DraftDTO
import com.k2.domain.features.drafts.DraftsDataRepository
import com.k2.domain.features.drafts.DraftsRepository
import javax.inject.Inject

class PaperDraftsRepository @Inject constructor(
    private val draftsDataRepository: DraftsDataRepository
) : DraftsRepository {
    private val book = PaperDb.book("DraftsRepository")

    override fun getDrafts(includeHidden: Boolean): List<DraftDTO> {
        synchronized(book) {
            val drafts = book.allKeys.map { book.read<DraftDTO>(it) }

            return if (includeHidden)
                drafts.sortedByDescending { it.modifiedDate }
            else
                drafts.filter { !it.isHiddenDraft }.sortedByDescending { it.modifiedDate }
        }
    }

    override fun clearDrafts() {
        synchronized(book) {
            book.clear()
        }
    }

    override fun saveDraft(draft: DraftDTO) {
        synchronized(book) {
            book.write(draft.id, draft)
        }

    }

    override fun deleteDraft(id: String) {
        synchronized(book) {
            book.delete(id)
        }
        // Runs after the lock is released, so this book is never held while the companion store is
        // being changed.
        draftsDataRepository.delete(id)
    }

    override fun countDrafts(): Int {
        synchronized(book) {
            return book.allKeys.map { book.read<DraftDTO>(it) }.filter { !it.isHiddenDraft }.size
        }
    }

    override fun findDraft(id: String): DraftDTO? {
        synchronized(book) {
            return book.read(id, null)
        }
    }
}
