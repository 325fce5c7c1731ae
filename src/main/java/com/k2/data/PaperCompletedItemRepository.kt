/*
 * Stores each CompletedItemDto under its itemId, the same key findItem reads and removeItem
 * deletes, so the book holds nothing but completed items.
 */
package com.k2.data

import com.k2.data.database.PaperBook
import com.k2.data.database.PaperDb
import com.k2.domain.data.CompletedItemDto
import com.k2.domain.features.completed_items.CompletedItemRepository
import javax.inject.Inject

/**
 * Implementation of [CompletedItemRepository] using a [PaperBook] object to store data on disk.
 */
class PaperCompletedItemRepository @Inject constructor(): CompletedItemRepository {

    private val book = PaperDb.book("CompletedItemRepository")

    override fun findItem(itemId: String): CompletedItemDto? {
        // Returns null for an id that was never saved.
        return synchronized(book) { book.read<CompletedItemDto?>(itemId, null) }
    }

    override fun getAllItems(): List<CompletedItemDto> {
        // Reads every key in the book, so any entry under another key would also be read as a
        // CompletedItemDto.
        return synchronized(book) { book.allKeys.map { book.read<CompletedItemDto>(it) } }
    }

    override fun saveItem(completedItemDto: CompletedItemDto) {
        synchronized(book) { book.write(completedItemDto.itemId, completedItemDto) }
    }

    override fun removeItem(itemId: String) {
        synchronized(book) { book.delete(itemId) }
    }
}
