/*
 * Covers the offline submit path from start to end against a stub server. approveOffline signs in
 * and opens the leave task's form. It then cuts the connection, posts the submit call and picks
 * the negative button of the no-connection dialog, which queues the approval in the outbox. The
 * first test goes back online and pulls to retry: the queue must empty and the server must lose
 * task 104_2. The second test opens the queued item's detail and discards it, undoes the discard,
 * searches the outbox, and then sends the item from a fresh detail screen. Detail screens are
 * built from the intent that MainActivity asked to start for a result, and their result is handed
 * back to MainActivity.
 */
package com.k2.workspace.features.outbox

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.OfflineDriver.drawer
import com.k2.workspace.OfflineDriver.online
import com.k2.workspace.OfflineDriver.openTask
import com.k2.workspace.OfflineDriver.search
import com.k2.workspace.OfflineDriver.serverTasks
import com.k2.workspace.OfflineDriver.tap
import com.k2.workspace.R
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.outbox.detail.OutboxDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Offline submit, the outbox and its item detail, from the start against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class OutboxJobsTest {
    /**
     * The title the queued item shows both in the outbox list and on its detail screen.
     */
    private val row = "Manager Approval"

    @After
    fun uninstall() = AppDriver.uninstall()

    /** Alice approves her leave task with no connection and sends it to the outbox, which she then opens. */
    private fun approveOffline(server: StubServer): MainActivity {
        val main = signIn(server.baseUrl)
        val (form, page) = openTask(main, "Approve leave")
        // The page loads while still online; only the submit happens without a connection.
        page.load()
        online(false)
        // The body names serial 104_2 and the Approve action, the same serial the first test later
        // expects to disappear from the server.
        page.post(server.baseUrl + "Runtime/AjaxCall.ashx", "Days=3&method=submit&form=Leave+Approval&SerialNo=104_2&action=Approve")
        waitFor("the no-connection choice") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(texts(dialog.window!!.decorView).contains("No connection to the server"))
        // The negative button here keeps the approval for later; the form is then expected to
        // close by itself.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        waitFor("the form to close") { form.isFinishing }
        drawer(main, "Outbox")
        waitFor("the queued approval") { texts(main).containsAll(listOf(row, "Waiting to send")) }
        return main
    }

    @Test
    fun anOfflineApprovalIsSentFromTheOutboxOnceOnline() = StubServer().use { server ->
        val main = approveOffline(server)
        // The task still being on the server shows that nothing was sent while offline.
        assertTrue(serverTasks(server.baseUrl).contains("104_2"))
        online(true)
        AppDriver.pullDown(main.findViewById<SwipeRefreshLayout>(R.id.outbox_pull_retry)!!)
        waitFor("the outbox to empty") { texts(main).contains("The outbox is empty.") }
        // After the send, the server holds only the other two tasks, in this order.
        assertEquals(listOf("102_3", "103_5"), serverTasks(server.baseUrl))
        // The message is a lambda, so a failure reports the subtitle as it was when the wait gave
        // up.
        waitFor({ "the last-sent time, not ${main.supportActionBar?.subtitle}" }) { texts(main).any { it.startsWith("Last sent ") } }
    }

    @Test
    fun theItemDetailDiscardsAndTheOutboxUndoesAndSearches() = StubServer().use { server ->
        val main = approveOffline(server)
        tap(main.findViewById(R.id.outbox_list_rv)!!, row)
        // Robolectric records the requested detail screen instead of launching it. The test builds
        // the screen from the recorded intent and later hands its result back.
        val started = shadowOf(main).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(OutboxDetailActivity::class.java, started.intent).setup().get()
        waitFor("the item's commands") { texts(detail).containsAll(listOf(row, "Waiting to send", "Action")) }
        (find(detail.window.decorView) { it is androidx.appcompat.widget.Toolbar } as androidx.appcompat.widget.Toolbar).menu
            .let { it.performIdentifierAction(it.getItem(0).itemId, 0) }
        assertTrue(detail.isFinishing)
        // Handing the detail's result code and data to MainActivity is what must empty the outbox
        // and offer the undo.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        waitFor("the discard with its undo") { texts(main).containsAll(listOf("The outbox is empty.", "1 item discarded")) }

        AppDriver.click(main.window.decorView, "Undo")
        waitFor("the item back") { texts(main).contains(row) }
        search(main, "nothing like it")
        waitFor("no search result") { !texts(main).contains(row) }
        search(main, "leave")
        waitFor("the search result") { texts(main).contains(row) }

        online(true)
        tap(main.findViewById(R.id.outbox_list_rv)!!, row)
        // A second detail screen is built because the first one finished with the discard.
        val retried = Robolectric.buildActivity(OutboxDetailActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        waitFor("the item's commands again") { texts(retried).contains("Waiting to send") }
        // The floating button sends the item now that the connection is back.
        find(retried.window.decorView) { it is FloatingActionButton }!!.performClick()
        waitFor("the sent item's detail to close") { retried.isFinishing }
        assertEquals(listOf("102_3", "103_5"), serverTasks(server.baseUrl))
    }
}
