/*
 * Drives the inbox component with a fake server, inbox, sync queue and form cache, and captures
 * the list the view receives through setTaskList. The sorting test loads tasks into the inbox and
 * checks the header and item labels after each filter action. The date test pins the header
 * injector's calendar. The refresh test checks what a server result does to the store state and to
 * the stored inbox. FormInfoManager gets the same server and cache as the component, so marking a
 * task as cached and keeping its form use one cache.
 */
package com.k2.domain.features.inbox

import com.k2.domain.Delays
import com.k2.domain.FakeCache
import com.k2.domain.FakeInbox
import com.k2.domain.FakeQueue
import com.k2.domain.Inline
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.ListViewItem
import com.k2.domain.data.TaskDto
import com.k2.domain.features.forms.form_info.FormInfoManager
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.sync_commands.ActionCommand
import com.k2.domain.labels
import com.k2.domain.other.utils.dates.DateParser
import com.k2.domain.other.utils.dates.ListViewHeaderInjector
import com.k2.domain.store
import com.k2.domain.stub
import com.k2.domain.task
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InboxComponentTest {
    private val form = "https://k2.test/Runtime/Form/Leave/?SerialNo=1"
    /**
     * getTasks returns whatever tasks holds at call time, so a test can set it just before
     * loading.
     */
    private val server = object : K2ApiRepository by stub() {
        var tasks = listOf<TaskDto>()
        override fun getTasks(refresh: Boolean): Result<List<TaskDto>, Exception> = Success(tasks)
    }
    private val inbox = FakeInbox()
    private val queue = FakeQueue()
    private val cache = FakeCache(form)
    private val store = store(InboxReducer())
    /**
     * The last list handed to the view, header rows included.
     */
    private var shown = listOf<ListViewItem>()
    private val view = object : InboxListView by stub() {
        override fun setTaskList(tasks: List<ListViewItem>, newSortState: TaskListSortState, secondarySortState: TaskListSecondarySortState) {
            shown = tasks
        }
    }
    private val component = InboxComponent(store,
        InboxConsumer(server, inbox, stub(), Inline, queue,
            FormInfoManager(Inline, FormNameExtractor(), stub(), server, stub(), stub(), cache, stub(), stub()), Delays()),
        ListViewHeaderInjector(DateParser(), stub(), stub()), Inline, cache, stub(), FormNameExtractor(), stub())
        .apply { attach(view) }

    /**
     * Builds a UTC timestamp the given number of days from now; the L suffix makes days times
     * 86,400,000 a Long product, so large day counts do not overflow Int.
     */
    private fun inDays(days: Int) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date(System.currentTimeMillis() + days * 86_400_000L))

    @Test
    fun listIsGroupedByDueDateOrPriorityAndFlipsDirection() {
        inbox.held += listOf(task("none"), task("later", due = inDays(60)), task("late", due = inDays(-2)))
        component.handleAction(InboxActions.FilterByDueDate)
        // Groups come in the order overdue, due later, no due date, and each header sits directly
        // above its tasks.
        assertEquals(listOf("timebracketOverdue", "late", "timebracketDueLater", "later", "timebracketNoDueDate", "none"), shown.labels())

        // Priority 0 is high, 1 medium and 2 low; this task's form URL is the one the fake cache
        // holds.
        val cached = task("high", priority = 0, formUrl = form)
        inbox.held.clear()
        inbox.held += listOf(task("low", priority = 2), cached, task("mid", priority = 1))
        component.handleAction(InboxActions.FilterByPriority)
        assertEquals(listOf("timebracketHighPriority", "high", "timebracketMediumPriority", "mid", "timebracketLowPriority", "low"), shown.labels())

        // Descending reverses the order of the groups, but the primary sort stays Priority.
        component.handleAction(InboxActions.OnSecondarySortTapped(TaskListSecondarySortState.Descending))
        assertEquals(listOf("timebracketLowPriority", "low", "timebracketMediumPriority", "mid", "timebracketHighPriority", "high"), shown.labels())
        assertEquals(TaskListSortState.Priority, store.state.getState(InboxState::class.java).sortingState)
        // showing the list marks the task whose form is kept offline, and keeps that form
        assertTrue(cached.isRelatedItemCached)
        assertTrue(cache.contains(form))
    }

    @Test
    fun aTaskDueOnNewYearsDayIsDueTomorrowOnNewYearsEve() {
        val headers = ListViewHeaderInjector(DateParser(), stub(), stub())
            .apply { setCalendar(Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 31, 9, 0, 0) }) }
        // The task is due on the first day of the following year and still falls under due
        // tomorrow, even though the year differs.
        assertEquals(listOf("timebracketDueTomorrow", "t"), headers.groupByDueDate(listOf(task("t", due = "2027-01-01T10:00:00")), null).labels())
    }

    @Test
    fun serverRefreshLeavesOutQueuedTasksAndKeepsTheSearch() {
        // The search is set before loading, so the test can see it applied to the refreshed list.
        component.handleAction(InboxActions.OnSearch("inv"))
        // Task C has an action waiting in the sync queue.
        queue.saveItem(SyncItem("C", SyncActionableObject.Task(task("C")), listOf(ActionCommand("Approve", 1)), 1))
        server.tasks = listOf(task("A", "Invoice approval"), task("B", "Leave request"), task("C", "Invoice queued"))

        component.handleAction(InboxActions.LoadTaskList)

        // The state shows only tasks that match "inv" and have no queued action: B does not match,
        // and C matches but is queued.
        assertEquals(listOf("A"), store.state.getState(InboxState::class.java).tasks!!.map { it.serialNumber })
        // The stored inbox keeps server tasks whatever the search, but still leaves out the queued
        // task C.
        assertEquals(listOf("A", "B"), inbox.held.map { it.serialNumber })
    }
}
