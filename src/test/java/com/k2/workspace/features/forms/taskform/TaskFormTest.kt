package com.k2.workspace.features.forms.taskform

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.eclipsesource.json.Json
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.R
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.idle
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.type
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.user_actions.SleepTaskActivity
import com.k2.workspace.features.user_actions.UserSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** Task form jobs from the inbox against stubs/server; the test plays the WebView's part (page load, the page's requests). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TaskFormTest {
    private val server = StubServer()

    @After fun stop() {
        AppDriver.uninstall()
        server.close()
    }

    /** The open and available tasks the server lists for [user]: serial number to status. */
    private fun worklist(user: String = "alice"): Map<String, String> {
        val c = URL(server.baseUrl + "k2api/api/worklistitem?\$filter=Status%20eq%20'Open'%20or%20Status%20eq%20'Available'").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("$user:${user}123".toByteArray()))
        return Json.parse(c.inputStream.reader().readText()).asArray().map { it.asObject() }.associate { it.getString("SerialNumber", "") to it.getString("Status", "") }
    }

    private fun start(user: String = "alice"): MainActivity {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
        return signIn(server.baseUrl, user, user + "123")
    }

    /** Opens the inbox row showing [rowText] and lets its form page load. */
    private fun open(main: MainActivity, rowText: String): TaskFormActivity {
        val rows = main.findViewById<ViewGroup>(R.id.inbox_list_rv)!!
        click((0 until rows.childCount).map(rows::getChildAt).first { rowText in texts(it) })
        return load(next(TaskFormActivity::class.java))
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    private fun web(form: TaskFormActivity) = form.webViewFragment!!.view!!.findViewById<WebView>(R.id.form_web_view)!!

    /** The page starts and finishes loading, as the WebView reports it to its client. */
    private fun load(form: TaskFormActivity): TaskFormActivity {
        waitFor("the form page to load") { form.webViewFragment?.view != null && shadowOf(web(form)).lastLoadedUrl != null }
        val url = shadowOf(web(form)).lastLoadedUrl
        form.webViewFragment!!.client.onPageStarted(web(form), url, null)
        form.webViewFragment!!.client.onPageFinished(web(form), url)
        waitFor("the toolbar") { form.supportActionBar!!.title != form.getString(R.string.loading) }
        return form
    }

    private fun request(url: String, method: String = "GET") = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = method
        override fun getRequestHeaders() = mapOf<String, String>()
    }

    /** The page requests [url]: whether the app answers it itself, and the last script it ran in the page. */
    private fun page(form: TaskFormActivity, url: String, method: String = "GET"): Pair<Boolean, String?> {
        val answered = form.webViewFragment!!.client.shouldInterceptRequest(web(form), request(url, method)) != null
        idle()
        return answered to shadowOf(web(form)).lastEvaluatedJavascript
    }

    private fun reply(id: String, data: String) = "SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({\"correlationId\":\"$id\",\"data\":$data})"

    private fun visible(form: TaskFormActivity, id: Int) = form.v<Toolbar>(R.id.task_form_toolbar).menu.findItem(id).isVisible

    private fun menu(form: TaskFormActivity, id: Int) {
        assertTrue(visible(form, id))
        form.v<Toolbar>(R.id.task_form_toolbar).menu.performIdentifierAction(id, 0)
        idle()
    }

    /** The page posts its form to the runtime, as the WebView sends it. */
    private fun submitPage(body: String) {
        val c = URL(server.baseUrl + "Runtime/AjaxCall.ashx").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:alice123".toByteArray()))
        c.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    private fun clickText(root: View, text: String) = find(root) { it is TextView && it.text.toString() == text }!!.let { v ->
        click(if (v.hasOnClickListeners()) v else v.parent as View)
    }

    /** The started screen finishes with its result, which reaches [form]. */
    private fun returnTo(form: TaskFormActivity, screen: Activity) {
        waitFor("${screen.javaClass.simpleName} to finish") { screen.isFinishing }
        shadowOf(form).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor("the task form to close") { form.isFinishing }
    }

    @Test
    fun opensATaskWithItsFormAndInfoTabs() {
        val form = open(start("bob"), "Approve leave")
        assertEquals(server.baseUrl + "Runtime/Runtime/Form/Leave+Approval/?SerialNo=101_7&mobile=0", shadowOf(web(form)).lastLoadedUrl)
        assertTrue(shadowOf(web(form)).webViewClient is OnlineWebViewClient)
        assertEquals("Manager Approval", form.supportActionBar!!.title)
        // bob's workspace hides the sleep button only
        waitFor("the task menu") { visible(form, R.id.action_task_action) }
        assertEquals(listOf(true, true, false), listOf(R.id.menu_redirect, R.id.menu_share, R.id.menu_sleep).map { visible(form, it) })
        form.v<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        assertTrue(texts(form).containsAll(listOf("Leave - Alice Adams", "Approve or decline the leave request.", "Allocated to you")))
    }

    @Test
    fun deviceRequestsGetTheirHandlersReplies() {
        val form = open(start(), "Approve leave")
        assertEquals(true to reply("a", "[\"barcode\",\"annotateImage\"]"), page(form, "https://DEVICE.supportedMethods/?correlationId=a"))
        assertEquals(true to reply("b", "{\"response\":\"submit_received\"}"), page(form, "https://device.formsubmit/?correlationId=b"))
        assertEquals(true to reply("c", "{\"downloadFile\":\"true\"}"), page(form, "https://device.downloadfile/?correlationId=c"))
        // the page's own traffic goes to the server as the WebView sends it
        assertFalse(page(form, server.baseUrl + "Runtime/AjaxCall.ashx", "POST").first)
        assertFalse(page(form, server.baseUrl + "Runtime/Styles/form.css").first)
    }

    @Test
    fun actionsATaskFromTheToolbar() {
        val main = start()
        val form = open(main, "Approve leave")
        AppDriver.behind(main) {
            menu(form, R.id.action_task_action)
            waitFor("the actions") { ShadowDialog.getLatestDialog()?.let { "Approve" in texts(it.window!!.decorView) } == true }
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Approve")
            waitFor("the action to reach the server") { "104_2" !in worklist() }
            waitFor("the task form to close") { form.isFinishing }
            AppDriver.close(form)
        }
        waitFor("the inbox without the task") { "Approve leave" !in texts(main) }
    }

    @Test
    fun actionsATaskFromInsideItsForm() {
        val form = open(start(), "Check the receipt and the amount.")
        assertTrue(page(form, "https://device.formhandlessubmit/?correlationId=c1").first)
        waitFor("the draft menu") { visible(form, R.id.action_save_draft) }
        assertEquals(reply("c2", "{\"response\":\"submit_received\"}"), page(form, "https://device.formsubmit/?correlationId=c2").second)
        submitPage("method=submit&form=Expense+Review&SerialNo=102_3&action=Approve&Comment=ok")
        assertTrue(page(form, "https://device.taskactioned/?correlationId=c3").first)
        waitFor("the submitted note") { form.supportActionBar!!.subtitle.toString().startsWith(form.getString(R.string.submitted_at)) }
        assertFalse(visible(form, R.id.action_task_action) || visible(form, R.id.menu_sleep))
        assertFalse("102_3" in worklist())
    }

    @Test
    fun allocatesAndReleasesFromTheInfoTab() {
        val form = open(start(), "Check the receipt and the amount.")
        form.v<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        click(form.v<View>(R.id.allocate_release_holder))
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
        waitFor("the sleep to reach the server") { "102_3" !in worklist() }
        returnTo(form, sleep)
    }

    @Test
    fun redirectsAndSharesATaskWithAUserFound() {
        val main = start()
        for ((row, item) in listOf("Approve or decline the leave request." to R.id.menu_redirect, "Check the receipt and the amount." to R.id.menu_share)) {
            val form = open(main, row)
            menu(form, item)
            val search = next(UserSearchActivity::class.java)
            type(search.window.decorView, R.id.user_search_et, "Bob")
            waitFor("bob in the search results") { search.v<ViewGroup>(R.id.user_search_results_rv).childCount == 1 }
            click(search.v<ViewGroup>(R.id.user_search_results_rv).getChildAt(0))
            waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
            click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
            if (item == R.id.menu_redirect) returnTo(form, search) else waitFor("the search to close") { search.isFinishing }
        }
        waitFor("the redirect and share to reach the server") { worklist("bob").keys.containsAll(listOf("104_2", "102_3")) }
        assertEquals(setOf("102_3", "103_5"), worklist().keys)
    }
}
