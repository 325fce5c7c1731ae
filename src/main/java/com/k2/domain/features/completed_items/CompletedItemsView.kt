/*
 * Rendering contract driven by the component's update, where showItems also receives the selected
 * ids to mark.
 */
package com.k2.domain.features.completed_items

import com.k2.domain.data.CompletedItemDto
import com.k2.domain.features.main.ListToolbarState

interface CompletedItemsView {

    fun setToolbarState(selectionMode: Boolean, state: ListToolbarState)

    fun showItems(items: List<CompletedItemDto>, selectedItems: List<String>)

    fun setEmptyState(isEmpty: Boolean)

}
