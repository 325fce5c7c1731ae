/*
 * Runs the drafts component over in-memory draft, draft data and completed-item stores, checking
 * renaming and deletion through the store state. The rename test reads the subtitle key and the
 * button state after each input. The deletion test follows a draft into the completed items with
 * reason DELETED and back out on restore. The consumer, the name manager and the completion
 * manager share the same draft fakes, so they all see the same drafts.
 */
package com.k2.domain.features.drafts

import com.k2.domain.FakeDraftData
import com.k2.domain.FakeDrafts
import com.k2.domain.FakeInbox
import com.k2.domain.Inline
import com.k2.domain.MapStore
import com.k2.domain.data.CompletedItemDto
import com.k2.domain.data.DraftDTO
import com.k2.domain.data.DraftDataDTO
import com.k2.domain.features.completed_items.CompletedItemRepository
import com.k2.domain.features.completed_items.ItemCompletionManager
import com.k2.domain.features.completed_items.ItemCompletionReasons
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.other.utils.dates.DateParser
import com.k2.domain.other.utils.dates.ListViewHeaderInjector
import com.k2.domain.store
import com.k2.domain.stub
import com.k2.domain.task
import com.k2.domain.features.sync.SyncActionableObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DraftsComponentTest {
    private val data = FakeDraftData()
    private val drafts = FakeDrafts(data)
    /**
     * A full in-memory repository; the deletion test uses findItem to see whether a completed
     * record exists.
     */
    private val completed = object : CompletedItemRepository {
        val items = mutableMapOf<String, CompletedItemDto>()
        override fun findItem(id: String) = items[id]
        override fun getAllItems() = items.values.toList()
        override fun saveItem(itemDto: CompletedItemDto) { items[itemDto.itemId] = itemDto }
        override fun removeItem(id: String) { items.remove(id) }
    }
    private val store = store(DraftsReducer())
    private val component = DraftsComponent(store,
        DraftsConsumer(Inline, drafts, stub(), stub(), stub(), FormNameExtractor(), FakeInbox(), stub(), stub(),
            WorkspaceDraftNameManager(drafts, stub()), ItemCompletionManager(completed, drafts, data, MapStore())),
        ListViewHeaderInjector(DateParser(), stub(), stub()), stub(), stub())

    /**
     * Each draft wraps a task whose serial is "T" plus the draft id, and it is saved at once, so
     * the consumer can find it before any action.
     */
    private fun draft(id: String, name: String?) = DraftDTO().apply {
        this.id = id; customDisplayName = name; draftableObject = SyncActionableObject.Task(task("T$id", "Leave request"))
        drafts.saveDraft(this)
    }

    private fun state() = store.state.getState(DraftsState::class.java)

    @Test
    fun newDraftNameMustBeFilledShortAndUnused() {
        draft("1", "Trip")
        draft("2", null)
        // Every input change puts the store into UpdateDraftNameInputState; check returns its
        // subtitle key and whether the confirm button is enabled.
        fun check(input: String, id: String): Pair<String, Boolean> {
            component.onAction(DraftRenameActions.DraftNameInputChanged(input, id))
            return (state().currentState as DraftsCurrentState.UpdateDraftNameInputState).let { it.subTitleText to it.positiveButtonEnabled }
        }
        // Input that is only spaces counts as empty: the default subtitle shows and confirm is
        // disabled.
        assertEquals("renameDraftSubtitle" to false, check("  ", "2"))
        // A name of 257 characters is rejected as too long.
        assertEquals("draftNameTooLong" to false, check("x".repeat(257), "2"))
        // Surrounding spaces are ignored, so " Trip " clashes with draft 1's name when draft 2 is
        // renamed.
        assertEquals("draftNameAlreadyExists" to false, check(" Trip ", "2"))
        // A draft may keep its own name, so "Trip" on draft 1 is accepted.
        assertEquals("renameDraftSubtitle" to true, check("Trip", "1"))
    }

    @Test
    fun deletedDraftIsKeptAsCompletedUntilUndone() {
        val trip = draft("1", "Trip")
        // Draft content is stored apart from the draft, keyed by draftId, and has to survive the
        // delete and restore round trip.
        data.save(DraftDataDTO().apply { draftId = "1"; draftData = "{\"days\":3}" })

        // Swiping removes the draft at once but keeps it in state as deletedDrafts, so it can
        // still be restored.
        component.onAction(DraftsActions.DraftSwipedForDeletion("1", false))
        assertNull(drafts.findDraft("1"))
        assertEquals(ItemCompletionReasons.DELETED, completed.findItem("1")!!.completedReason)
        // With its only draft removed, the list state becomes DraftsEmpty.
        assertEquals(DraftsCurrentState.DraftsEmpty, state().currentState)
        assertEquals(listOf(trip), state().deletedDrafts)

        // Restore puts back the same draft object and its data, removes the completed record and
        // shows the list again.
        component.onAction(DraftsActions.RestoreDrafts(state().deletedDrafts!!, false))
        assertSame(trip, drafts.findDraft("1"))
        assertEquals("{\"days\":3}", data.getDraft("1")!!.draftData)
        assertNull(completed.findItem("1"))
        assertTrue(state().currentState is DraftsCurrentState.DisplayDrafts)
    }
}
