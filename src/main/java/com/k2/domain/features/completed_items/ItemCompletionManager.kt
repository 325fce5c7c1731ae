/*
 * Moves drafts into a store of completed items and back, and removes completed items older than a
 * configurable retention period. completeDraft saves the draft and its data together with a reason
 * and a timestamp, then deletes the draft. purgeDeletedDrafts does the reverse for each draft
 * given: it restores the draft and its data, then drops the completed item.
 */
package com.k2.domain.features.completed_items

import com.k2.domain.data.CompletedItemDto
import com.k2.domain.data.DraftDTO
import com.k2.domain.data.DraftDataDTO
import com.k2.domain.features.drafts.DraftsDataRepository
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.other.KeyValueStore
import javax.inject.Inject

class ItemCompletionManager @Inject constructor(
    private val completedItemRepository: CompletedItemRepository,
    private val draftsRepository: DraftsRepository,
    private val draftsDataRepository: DraftsDataRepository,
    private val keyValueStore: KeyValueStore
) {
    /**
     * The period is read as a count of days, with 30 when no value is stored, and is converted to
     * milliseconds; 30 days gives 2,592,000,000 ms. A non-numeric string makes toLong throw.
     */
    private val retentionMillis: Long get() = (keyValueStore.getString("DELETE_COMPLETED_ITEMS_DAYS")?.toLong()
        ?: 30) * 24L * 60L * 60L * 1000L

    fun deleteExpired(time: Long = System.currentTimeMillis()) {
        completedItemRepository.getAllItems().forEach {
            // The retention getter is read again for each item, and an item whose age equals the
            // period exactly is removed.
            if ((time - it.timeAdded) >= retentionMillis) {
                completedItemRepository.removeItem(it.itemId)
            }
        }
    }

    fun completeDraft(draft: DraftDTO, reason: ItemCompletionReasons, time: Long = System.currentTimeMillis()) {
        val draftData = draftsDataRepository.getDraft(draft.id)
        val completedItem = CompletedItemDto(draft.id, reason, time, draft, draftData)
        // The completed item is saved before the draft is deleted, so the draft and its data are
        // still held once the draft is gone.
        completedItemRepository.saveItem(completedItem)
        draftsRepository.deleteDraft(draft.id)
    }

    fun purgeDeletedDrafts(deletedDrafts: List<DraftDTO>) {
        deletedDrafts.forEach {
            draftsRepository.saveDraft(it)
            // Draft data is restored only when a completed item exists for that id.
            completedItemRepository.findItem(it.id)?.let { item -> draftsDataRepository.save(item.extraData as DraftDataDTO) }
            completedItemRepository.removeItem(it.id)
        }
    }
}
