/*
 * Covers a task form online against the StubServer: opening a task and its info tab, the bridge's
 * replies, actioning, allocating and releasing, sleeping, redirecting and sharing, and starting
 * and submitting a new form. The helpers share the page field, which open() sets, or which the
 * new-form test sets itself once its WebView has loaded a URL. Server state is checked by
 * re-reading the worklist over HTTP inside waitFor, so each check passes once the app's request
 * has landed. Screens the form starts are finished by the test, and their results reach the form
 * through returnTo.
 */
package com.k2.workspace.features.forms.taskform

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.eclipsesource.json.Json
import com.google.android.material.tabs.TabLayout
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.idle
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.type
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.OfflineDriver
import com.k2.workspace.OfflineDriver.tap
import com.k2.workspace.R
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.user_actions.SleepTaskActivity
import com.k2.workspace.features.user_actions.UserSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Task and form jobs from the start against stubs/server; the test plays the WebView's part (page load, the page's requests). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TaskFormTest {
    private val server = StubServer()
    private lateinit var page: OfflineDriver.Page

    @After fun stop() {
        AppDriver.uninstall()
        server.close()
    }

    /**
     * Basic credentials built from the user name, Base64-encoded as the HTTP Basic scheme
     * requires.
     */
    private fun auth(user: String) = "Basic " + Base64.getEncoder().encodeToString("$user:${user}123".toByteArray())

    /** The open and available tasks the server lists for [user]: serial number to status. */
    private fun worklist(user: String = "alice"): Map<String, String> {
        // An OData-style $filter for Open or Available items; the $ is escaped so Kotlin does not
        // read it as a template.
        val c = URL(server.baseUrl + "k2api/api/worklistitem?\$filter=Status%20eq%20'Open'%20or%20Status%20eq%20'Available'").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", auth(user))
        // associate keeps the last entry if a serial number repeats, and missing fields become
        // empty strings.
        return Json.parse(c.inputStream.reader().readText()).asArray().map { it.asObject() }.associate { it.getString("SerialNumber", "") to it.getString("Status", "") }
    }

    private fun start(user: String = "alice") = AppDriver.signIn(server.baseUrl, user, user + "123").also { System.setProperty("http.agent", "Dalvik/2.1.0") }

    /** Opens the inbox row showing [rowText] and lets its form page load. */
    private fun open(main: MainActivity, rowText: String) = load(OfflineDriver.openTask(main, rowText).let { page = it.second; it.first })

    private fun load(form: TaskFormActivity): TaskFormActivity {
        // Reports the page as loaded, then waits until the toolbar title is no longer the loading
        // text, which shows that the form has its task data.
        page.load()
        waitFor("the toolbar") { form.supportActionBar!!.title != form.getString(R.string.loading) }
        return form
    }

    /**
     * `!!` fails at once if the layout has no view with that id.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    /** The page requests [url]: whether the app answers it itself, and the last script it ran in the page. */
    private fun ask(url: String, method: String = "GET") = (page.request(url, method) != null) to shadowOf(page.view).lastEvaluatedJavascript

    /**
     * Same reply script as the bridge builds: the data is inserted as raw JSON after the
     * correlation id.
     */
    private fun reply(id: String, data: String) = "SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({\"correlationId\":\"$id\",\"data\":$data})"

    /**
     * Menu items are shown or hidden as the task's data arrives, so callers poll this rather than
     * read it once.
     */
    private fun visible(form: TaskFormActivity, id: Int) = form.v<Toolbar>(R.id.task_form_toolbar).menu.findItem(id).isVisible

    private fun menu(form: TaskFormActivity, id: Int) {
        waitFor("the menu item") { visible(form, id) }
        form.v<Toolbar>(R.id.task_form_toolbar).menu.performIdentifierAction(id, 0)
        // Runs the work the menu action posted before the test goes on.
        idle()
    }

    /** The page posts its form to the runtime, which the app leaves to the WebView to send. */
    private fun submitPage(body: String) {
        // The app does not claim the runtime POST, so the test sends the body itself, with the
        // signed-in user's credentials, as the WebView would.
        assertFalse(ask(server.baseUrl + "Runtime/AjaxCall.ashx", "POST").first)
        val c = URL(server.baseUrl + "Runtime/AjaxCall.ashx").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", auth("alice"))
        c.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    /**
     * Looks only at the latest dialog: false when there is none, when it is hidden, or when its
     * texts lack the given text.
     */
    private fun dialogShows(text: String) = ShadowDialog.getLatestDialog()?.let { it.isShowing && text in texts(it.window!!.decorView) } == true

    /** The started screen finishes with its result, which reaches [form]. */
    private fun returnTo(form: TaskFormActivity, screen: Activity) {
        waitFor("${screen.javaClass.simpleName} to finish") { screen.isFinishing }
        shadowOf(form).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The result must make the form finish, so a screen that leaves the form open fails here.
        waitFor("the task form to close") { form.isFinishing }
    }

    @Test
    fun opensATaskWithItsFormAndInfoTabs() {
        val form = open(start("bob"), "Approve leave")
        // The form URL carries the task's serial number and mobile=0.
        assertEquals(server.baseUrl + "Runtime/Runtime/Form/Leave+Approval/?SerialNo=101_7&mobile=0", page.url)
        // The online client is installed when the form opens against a server.
        assertTrue(shadowOf(page.view).webViewClient is OnlineWebViewClient)
        assertEquals("Manager Approval", form.supportActionBar!!.title)
        // bob's workspace hides the sleep button only
        waitFor("the task menu") { visible(form, R.id.action_task_action) }
        // Visibility of redirect, share and sleep, in that order.
        assertEquals(listOf(true, true, false), listOf(R.id.menu_redirect, R.id.menu_share, R.id.menu_sleep).map { visible(form, it) })
        form.v<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // The second tab shows the task's details, checked by the texts it renders.
        waitFor("the info tab") { texts(form).containsAll(listOf("Leave - Alice Adams", "Approve or decline the leave request.", "Allocated to you")) }
    }

    @Test
    fun deviceRequestsGetTheirHandlersReplies() {
        val form = open(start(), "Approve leave")
        // The host is matched without regard to case: DEVICE.supportedMethods is answered, with
        // the list of supported methods.
        assertEquals(true to reply("a", "[\"barcode\",\"annotateImage\"]"), ask("https://DEVICE.supportedMethods/?correlationId=a"))
        assertEquals(true to reply("b", "{\"response\":\"submit_received\"}"), ask("https://device.formsubmit/?correlationId=b"))
        assertEquals(true to reply("c", "{\"downloadFile\":\"true\"}"), ask("https://device.downloadfile/?correlationId=c"))
        val (claimed, memory) = ask("https://device.getavailablememory/?correlationId=d")
        // After the fixed prefix, what remains must be digits followed by }}), so the memory value
        // is a bare integer.
        assertTrue(claimed && Regex("\\d+}}\\)").matches(memory!!.removePrefix(reply("d", "{\"availableMemory\":").dropLast(2))))
        // the session page opens in a WebView of its own, which replies once it has loaded (no page loads here)
        assertTrue(ask("https://device.renewsession/?correlationId=e&url=" + server.baseUrl).first)
        // the page's own traffic goes to the server as the WebView sends it
        assertFalse(ask(server.baseUrl + "Runtime/Styles/form.css").first)
    }

    @Test
    fun actionsATaskFromTheToolbar() {
        val main = start()
        val form = open(main, "Approve leave")
        AppDriver.behind(main) {
            menu(form, R.id.action_task_action)
            waitFor("the actions") { dialogShows("Approve") }
            tap(ShadowDialog.getLatestDialog().window!!.decorView, "Approve")
            // Actioning removes the task's serial number from the worklist on the server.
            waitFor("the action to reach the server") { "104_2" !in worklist() }
            waitFor("the task form to close") { form.isFinishing }
            AppDriver.close(form)
        }
        waitFor("the inbox without the task") { "Approve leave" !in texts(main) }
    }

    @Test
    fun actionsATaskFromInsideItsForm() {
        val form = open(start(), "Check the receipt and the amount.")
        // The page announces that it handles its own submit; the app takes this call and then
        // shows the draft menu.
        assertTrue(ask("https://device.formhandlessubmit/?correlationId=c1").first)
        waitFor("the draft menu") { visible(form, R.id.action_save_draft) }
        assertEquals(reply("c2", "{\"response\":\"submit_received\"}"), ask("https://device.formsubmit/?correlationId=c2").second)
        submitPage("method=submit&form=Expense+Review&SerialNo=102_3&action=Approve&Comment=ok")
        assertTrue(ask("https://device.taskactioned/?correlationId=c3").first)
        // After the task is actioned, the subtitle starts with the submitted-at text.
        waitFor("the submitted note") { form.supportActionBar!!.subtitle.toString().startsWith(form.getString(R.string.submitted_at)) }
        // An actioned task offers neither actions nor sleep.
        assertFalse(visible(form, R.id.action_task_action) || visible(form, R.id.menu_sleep))
        assertFalse("102_3" in worklist())
    }

    @Test
    fun allocatesAndReleasesFromTheInfoTab() {
        val form = open(start(), "Check the receipt and the amount.")
        form.v<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // The switch starts checked for a task allocated to the user.
        waitFor("the switch to show the allocation") { form.v<android.widget.Switch>(R.id.task_info_allocate_release_switch).isChecked }
        click(form.v<View>(R.id.allocate_release_holder))
        // Releasing makes the task Available on the server; the second click makes it Open again.
        waitFor("the release to reach the server") { worklist()["102_3"] == "Available" }
        waitFor("the switch to show the release") { !form.v<android.widget.Switch>(R.id.task_info_allocate_release_switch).isChecked }
        click(form.v<View>(R.id.allocate_release_holder))
        waitFor("the allocation to reach the server") { worklist()["102_3"] == "Open" }
    }

    @Test
    fun sleepsATask() {
        val form = open(start(), "Check the receipt and the amount.")
        menu(form, R.id.menu_sleep)
        val sleep = next(SleepTaskActivity::class.java)
        click(sleep.v<View>(R.id.sleep_task_tomorrow_holder))
        // A sleeping task drops out of the Open and Available worklist.
        waitFor("the sleep to reach the server") { "102_3" !in worklist() }
        returnTo(form, sleep)
    }

    @Test
    fun redirectsAndSharesATaskWithAUserFound() {
        val main = start()
        // Redirects one row and shares the other, with the same search flow for both.
        for ((row, item) in listOf("Approve or decline the leave request." to R.id.menu_redirect, "Check the receipt and the amount." to R.id.menu_share)) {
            val form = open(main, row)
            menu(form, item)
            val search = next(UserSearchActivity::class.java)
            type(search.window.decorView, R.id.user_search_et, "Bob")
            waitFor("bob in the search results") { search.v<ViewGroup>(R.id.user_search_results_rv).childCount == 1 }
            // A search update that lands after a click shows its confirmation again, so an earlier one may still show.
            val shown = ShadowDialog.getShownDialogs().toSet()
            click(search.v<ViewGroup>(R.id.user_search_results_rv).getChildAt(0))
            // Waits for a showing dialog that was not already shown before the click.
            waitFor("the confirmation") { ShadowDialog.getLatestDialog().let { it !in shown && it?.isShowing == true } }
            val confirm = ShadowDialog.getLatestDialog() as AlertDialog
            val question = confirm.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString() to confirm.getButton(AlertDialog.BUTTON_POSITIVE).text.toString()
            // Compares the message text before " Bob" and the positive button's label, which
            // differ for redirect and share.
            assertEquals(if (item == R.id.menu_redirect) "Redirect this task to" to "REDIRECT" else "Share this task with" to "SHARE", question.first.substringBefore(" Bob") to question.second)
            click(confirm.getButton(AlertDialog.BUTTON_POSITIVE))
            // A redirect closes the task form; a share only closes the search screen.
            if (item == R.id.menu_redirect) returnTo(form, search) else waitFor("the search to close") { search.isFinishing }
        }
        waitFor("the redirect and share to reach the server") { worklist("bob").keys.containsAll(listOf("104_2", "102_3")) }
        // The redirected task 104_2 has left the signing-in user's list, while the shared 102_3
        // stays there.
        assertEquals(setOf("102_3", "103_5"), worklist().keys)
    }

    @Test
    fun startsAndSubmitsANewFormOnline() {
        val main = start()
        // As a user would, once the inbox's refresh from the server has shown (the inbox's posted updates need its view).
        runCatching { waitFor("", 3000) { false } }
        OfflineDriver.drawer(main, "Forms")
        waitFor("the forms list") { texts(main.v<View>(R.id.app_form_list_rv)).contains("Expense Claim") }
        tap(main.v(R.id.app_form_list_rv), "Expense Claim")
        val form = next(TaskFormActivity::class.java)
        waitFor("the form page") { form.webViewFragment?.view?.findViewById<android.webkit.WebView>(R.id.form_web_view)?.let { shadowOf(it).lastLoadedUrl } != null }
        // The page wrapper is built here, since this form is not opened through
        // OfflineDriver.openTask.
        page = OfflineDriver.Page(form.webViewFragment!!.view!!.findViewById(R.id.form_web_view)!!)
        // The form URL starts with the Expense Claim form's path; the rest varies.
        assertTrue(load(form).let { page.url }.startsWith(server.baseUrl + "Runtime/Runtime/Form/Expense+Claim/"))
        assertEquals("Expense Claim", form.supportActionBar!!.title)
        assertTrue(ask("https://device.formhandlessubmit/?correlationId=c1").first)
        assertEquals(reply("c2", "{\"response\":\"submit_received\"}"), ask("https://device.formsubmit/?correlationId=c2").second)
        submitPage("method=submit&form=Expense+Claim&Amount=12.50&Description=Taxi&Receipt=R-1")
        // The page reports that the new form was submitted; the app takes this call and shows the
        // submitted dialog.
        assertTrue(ask("https://device.formsubmitted/?correlationId=c3").first)
        waitFor("the submitted dialog") { dialogShows(form.getString(R.string.form_submitted)) }
        assertEquals(4, worklist().size)
    }
}
