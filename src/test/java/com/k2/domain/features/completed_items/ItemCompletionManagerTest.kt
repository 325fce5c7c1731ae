package com.k2.domain.features.completed_items

import com.k2.domain.MapStore
import com.k2.domain.data.CompletedItemDto
import com.k2.domain.stub
import com.k2.domain.task
import org.junit.Assert.assertEquals
import org.junit.Test

class ItemCompletionManagerTest {
    private val day = 24L * 60 * 60 * 1000
    private val now = 100 * day
    private val items = mutableMapOf<String, CompletedItemDto>()
    private val repository = object : CompletedItemRepository by stub() {
        override fun getAllItems() = items.values.toList()
        override fun removeItem(id: String) { items.remove(id) }
    }

    @Test
    fun completedItemsExpireAfterTheDaysStoredLast() {
        val settings = MapStore()
        val manager = ItemCompletionManager(repository, stub(), stub(), settings)
        for (age in listOf(6L, 7L, 29L, 30L)) items["$age"] = CompletedItemDto("$age", ItemCompletionReasons.SUBMITTED, now - age * day, task("$age"), null)

        manager.deleteExpired(now)
        assertEquals(setOf("6", "7", "29"), items.keys)
        settings.putString("DELETE_COMPLETED_ITEMS_DAYS", "7")
        manager.deleteExpired(now)
        assertEquals(setOf("6"), items.keys)
    }
}
