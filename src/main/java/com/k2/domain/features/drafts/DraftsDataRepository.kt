/*
 * Declares storage for draft data keyed by draft id, where a lookup may return null.
 */
package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDataDTO

interface DraftsDataRepository {

    fun save(draftData: DraftDataDTO)

    fun getDraft(draftId: String): DraftDataDTO?

    fun delete(id: String)

    fun clear()
}
