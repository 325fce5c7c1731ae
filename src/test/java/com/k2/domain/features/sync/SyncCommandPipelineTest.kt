/*
 * Runs the sync pipeline with real task, form and form-submit invokers over a fake queue, inbox
 * and drafts, plus a server that records each saveTask call and fails listed serials, and a
 * network flag the test can switch. Task actions sent with success leave the queue and the inbox,
 * and failed ones stay queued with the server's message. Form submissions go to a web view service
 * and leave the queue only when a submitted event reports success. Delays.elapse runs the work the
 * pipeline scheduled, so assertions about results follow it.
 */
package com.k2.domain.features.sync

import com.k2.domain.Delays
import com.k2.domain.Failure
import com.k2.domain.FakeDrafts
import com.k2.domain.FakeInbox
import com.k2.domain.FakeQueue
import com.k2.domain.Inline
import com.k2.domain.MapStore
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.data.TaskDto
import com.k2.domain.features.completed_items.ItemCompletionManager
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.sync.command_invoker.CommandInvoker
import com.k2.domain.features.sync.command_invoker.FormCommandInvoker
import com.k2.domain.features.sync.command_invoker.FormSubmitCommandInvoker
import com.k2.domain.features.sync.command_invoker.TaskCommandInvoker
import com.k2.domain.features.sync.sync_commands.ActionCommand
import com.k2.domain.features.sync.sync_commands.FormSubmittedCommand
import com.k2.domain.other.RequestException
import com.k2.domain.other.ServiceStarter
import com.k2.domain.other.events.NetworkUpdatedEvent
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.stub
import com.k2.domain.task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SyncCommandPipelineTest {
    private val form = "https://k2.test/Runtime/Form/Leave/"
    private var online = true
    private val failing = mutableSetOf<String>()
    private val sent = mutableListOf<String>()
    /**
     * Each call appends serial:action to sent, so the order of attempts can be checked.
     */
    private val server = object : K2ApiRepository by stub() {
        override fun saveTask(task: TaskDto): Result<Unit, Exception> {
            sent += "${task.serialNumber}:${task.selectedCustomAction}"
            return if (task.serialNumber in failing) Failure(RequestException(500, "Server busy", Exception())) else Success(Unit)
        }
    }
    private val started = mutableListOf<ServiceStarter.Services>()
    private val starter = object : ServiceStarter by stub() {
        override fun start(services: ServiceStarter.Services) { started += services }
    }
    private val network = object : NetworkInfo { override fun isOnline() = online }
    private val queue = FakeQueue()
    private val inbox = FakeInbox()
    private val drafts = FakeDrafts()
    private val delays = Delays()
    private val pipeline = SyncCommandPipeline(Inline, queue, delays, stub(), arrayListOf<CommandInvoker<SyncItem>>(
        TaskCommandInvoker(server, queue, network, inbox, stub(), stub(), stub(), stub(), drafts, stub(),
            ItemCompletionManager(stub(), drafts, stub(), MapStore())),
        FormCommandInvoker(queue, stub(), network, stub()),
        FormSubmitCommandInvoker(starter)), network, stub())

    /**
     * Each action's timestamp doubles as the item's; the task is also put in the inbox, so its
     * removal after success can be checked.
     */
    private fun queueAction(serial: String, at: Long) = task(serial, formUrl = form).also {
        inbox.held += it
        queue.saveItem(SyncItem(serial, SyncActionableObject.Task(it), listOf(ActionCommand("Approve", at)), at))
    }

    @Test
    fun failedTaskActionStaysQueuedWithItsErrorUntilARetryGoesThrough() {
        queueAction("A", 1)
        val failed = queueAction("B", 2)
        failing += "B"

        pipeline.checkSync()
        delays.elapse()
        // Here B, queued at 2, is sent before A, queued at 1.
        assertEquals(listOf("B:Approve", "A:Approve"), sent)
        assertFalse("the last item, sent and removed, still shows as syncing", pipeline.isObjectSyncing("A"))
        assertEquals(listOf("B"), queue.items.map { it.objectId })
        // The server's message is written onto the task object itself, and B stays in both the
        // queue and the inbox.
        assertEquals("Server busy", failed.errorState)
        assertEquals(listOf("B"), inbox.held.map { it.serialNumber })

        online = false
        // A forced check while offline sends nothing, clears the error and leaves B queued.
        pipeline.checkSync(true)
        assertEquals(2, sent.size)
        assertNull(failed.errorState)
        assertEquals(listOf("B"), queue.items.map { it.objectId })

        online = true
        failing.clear()
        // A network-up event starts the retry; once it succeeds the item leaves the queue and its
        // task leaves the inbox.
        pipeline.networkChangeEvent(NetworkUpdatedEvent(true))
        delays.elapse()
        assertEquals("B:Approve", sent.last())
        assertEquals(emptyList<SyncItem>(), queue.items)
        assertEquals(emptyList<TaskDto>(), inbox.held)
    }

    @Test
    fun formSubmissionWaitsForThePageResult() {
        val command = FormSubmittedCommand(form, PendingDraftDTO(), timestamp = 1)
        queue.saveItem(SyncItem("F", SyncActionableObject.Form(AppFormDto("F")), listOf(command), 1))

        pipeline.checkSync()
        // Starting the web view service is the only effect; nothing leaves the queue until the
        // page reports back.
        assertEquals(ServiceStarter.Services.WebViewSyncService(form, "F", command.pendingDraftDTO), started.single())

        // A failed submit stores the message on the queued item's form, and the item stays in the
        // queue.
        pipeline.formSubmittedEventReceived(FormSubmittedEvent("F", "Rule failed", false))
        assertEquals("Rule failed", (queue.items.single().actionableObject as SyncActionableObject.Form).formDto.errorState)

        // A successful event removes the item once the delay has run.
        pipeline.formSubmittedEventReceived(FormSubmittedEvent("F", null, true))
        delays.elapse()
        assertEquals(emptyList<SyncItem>(), queue.items)
    }
}
