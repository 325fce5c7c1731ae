/*
 * Screen state in which items stay null until loaded and the selection holds item ids.
 */
package com.k2.domain.features.completed_items

import com.k2.domain.data.CompletedItemDto

data class CompletedItemsState(
    val items: List<CompletedItemDto>? = null,
    val selectedItems: List<String> = mutableListOf()
)
