/*
 * Checks that purging removes completed items that are older than the stored day setting, with 30
 * days used when nothing is stored. The completion time is passed in explicitly, and deleteExpired
 * takes the current time, so each item's age is exact.
 */
package com.k2.domain.features.completed_items

import com.k2.domain.FakeDraftData
import com.k2.domain.FakeDrafts
import com.k2.domain.MapStore
import com.k2.domain.data.CompletedItemDto
import com.k2.domain.data.DraftDTO
import com.k2.domain.stub
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class ItemCompletionManagerTest {
    private val items = object : CompletedItemRepository by stub() {
        // An insertion-ordered map, so the keys that remain can be compared as a list in
        // completion order.
        val held = linkedMapOf<String, CompletedItemDto>()
        override fun getAllItems() = held.values.toList()
        override fun saveItem(itemDto: CompletedItemDto) { held[itemDto.itemId] = itemDto }
        override fun removeItem(id: String) { held.remove(id) }
    }
    private val settings = MapStore()
    private val manager = ItemCompletionManager(items, FakeDrafts(), FakeDraftData(), settings)
    private val now = System.currentTimeMillis()

    private fun completedDaysAgo(id: String, days: Long) =
        manager.completeDraft(DraftDTO().apply { this.id = id }, ItemCompletionReasons.DELETED, now - TimeUnit.DAYS.toMillis(days))

    @Test
    fun itemsOlderThanTheSettingsDaysArePurged() {
        completedDaysAgo("fresh", 0)
        completedDaysAgo("week", 7)
        completedDaysAgo("month", 31)

        manager.deleteExpired(now)
        // With the default of 30 days, the items aged 0 and 7 days stay and the one aged 31 days
        // goes.
        assertEquals("30 days unless set", listOf("fresh", "week"), items.held.keys.toList())

        // The setting is stored as a string. At 7 days the item completed exactly 7 days ago is
        // removed, so an age equal to the limit counts as expired.
        settings.putString("DELETE_COMPLETED_ITEMS_DAYS", "7")
        manager.deleteExpired(now)
        assertEquals("a changed setting counts at the next purge", listOf("fresh"), items.held.keys.toList())
    }
}
