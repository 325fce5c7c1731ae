/*
 * Checks discarding queued task actions from the outbox and undoing that, against a fake queue,
 * inbox and drafts. Each queued action has a task in the inbox and a hidden draft, and the asserts
 * follow what a discard and a restore do to all three. The second test shows that a task whose
 * error says it was already actioned stays in the inbox when its action is discarded.
 */
package com.k2.domain.features.sync.outbox

import com.k2.domain.FakeDrafts
import com.k2.domain.FakeInbox
import com.k2.domain.FakeQueue
import com.k2.domain.Inline
import com.k2.domain.data.DraftDTO
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.sync_commands.ActionCommand
import com.k2.domain.other.utils.dates.DateParser
import com.k2.domain.other.utils.dates.ListViewHeaderInjector
import com.k2.domain.store
import com.k2.domain.stub
import com.k2.domain.task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OutboxListComponentTest {
    private val queue = FakeQueue()
    private val inbox = FakeInbox()
    private val drafts = FakeDrafts()
    private val store = store(OutboxListReducer())
    private val component = OutboxListComponent(store, stub(), OutboxListConsumer(queue, inbox, stub(), Inline, drafts),
        stub(), ListViewHeaderInjector(DateParser(), stub(), stub()))

    /**
     * Returns the queued item so the test can restore it later.
     */
    private fun queued(serial: String, error: String?): SyncItem {
        val task = task(serial).apply { errorState = error }
        inbox.held += task
        // the task's draft is hidden while its action waits in the outbox
        drafts.saveDraft(DraftDTO().apply { id = "d$serial"; draftableObject = SyncActionableObject.Task(task); isHiddenDraft = true })
        return SyncItem(serial, SyncActionableObject.Task(task), listOf(ActionCommand("Approve", 1)), 1).also { queue.saveItem(it) }
    }

    private fun state() = store.state.getState(OutboxState::class.java)

    @Test
    fun discardDropsTheActionAndUndoPutsItBack() {
        val item = queued("A", "Server busy")
        queued("B", null)

        // Discarding takes the item out of the queue and the shown list, keeps it as discardedItem
        // for undo, drops the task from the inbox and unhides its draft.
        component.dispatchAction(OutboxActions.TaskDiscardedByUser("A", false))
        assertEquals(listOf("B"), queue.items.map { it.objectId })
        assertEquals(listOf("B"), state().items!!.map { it.objectId })
        assertEquals(item, state().discardedItem)
        assertNull(inbox.findTask("A"))
        assertFalse(drafts.findDraft("dA")!!.isHiddenDraft)

        // Restore puts the item back in the queue and hides the draft again; sorting keeps the
        // check independent of where the item is added back.
        component.dispatchAction(OutboxActions.RestoreSyncItem(item))
        assertEquals(listOf("A", "B"), queue.items.map { it.objectId }.sorted())
        assertTrue(drafts.findDraft("dA")!!.isHiddenDraft)
    }

    @Test
    fun discardingAnActionTheServerSaysIsDoneLeavesTheTask() {
        queued("A", "The task has been actioned by Denise")

        component.dispatchAction(OutboxActions.TaskDiscardedByUser("A", false))
        // The item still leaves the queue, but the task stays with its error and its draft stays
        // hidden.
        assertEquals(emptyList<SyncItem>(), queue.items)
        assertEquals("The task has been actioned by Denise", inbox.findTask("A")!!.errorState)
        assertTrue(drafts.findDraft("dA")!!.isHiddenDraft)
    }
}
