/*
 * Immutable record of a list item, the reason and time it was completed, and untyped extra data.
 */
package com.k2.domain.data

import com.k2.domain.features.completed_items.ItemCompletionReasons

data class CompletedItemDto(
        val itemId: String,
        val completedReason: ItemCompletionReasons,
        val timeAdded: Long,
        val listViewItem: ListViewItem,
        val extraData: Any?
)
