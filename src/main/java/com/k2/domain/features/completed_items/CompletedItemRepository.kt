/*
 * Keyed storage of completed items, where findItem yields null when no item has that id.
 */
package com.k2.domain.features.completed_items

import com.k2.domain.data.CompletedItemDto

interface CompletedItemRepository {

    fun findItem(id: String): CompletedItemDto?

    fun getAllItems(): List<CompletedItemDto>

    fun saveItem(itemDto: CompletedItemDto)

    fun removeItem(id: String)

}
