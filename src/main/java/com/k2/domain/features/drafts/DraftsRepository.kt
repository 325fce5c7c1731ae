/*
 * Abstracts draft storage; getDrafts takes whether search is open, and findDraft may return null.
 */
package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO

interface DraftsRepository {
    fun getDrafts(isSearchOpened: Boolean): List<DraftDTO>

    fun saveDraft(draft: DraftDTO)

    fun findDraft(draftId: String): DraftDTO?

    fun deleteDraft(draftId: String)

    fun clearDrafts()

    fun countDrafts(): Int
}
