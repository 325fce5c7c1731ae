/*
 * Drives background form caching and the downloads screen. Each test signs in and opens Downloads
 * to see the queue. cacheInBackground then pauses the inbox, builds FormCachingService from the
 * intent the app started, and plays each page the service's hidden WebView loads, until the
 * service stops itself. The first test checks one cached page and opens a task offline. The second
 * makes one form fail, then works the downloads screen's failed strip, filters, search, log,
 * retry, clear and rotation; rows and filter are helpers for that screen.
 */
package com.k2.workspace.features.caching

import android.app.Instrumentation
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.webkit.WebView
import com.k2.StubServer
import com.k2.domain.other.ServiceStarter
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.OfflineDriver.Page
import com.k2.workspace.OfflineDriver.deviceAgent
import com.k2.workspace.OfflineDriver.drawer
import com.k2.workspace.OfflineDriver.online
import com.k2.workspace.OfflineDriver.openTask
import com.k2.workspace.OfflineDriver.search
import com.k2.workspace.OfflineDriver.tap
import com.k2.workspace.R
import com.k2.workspace.features.caching.overview.CachingOverviewFilterDialog
import com.k2.workspace.features.logging_analytics.LoggingActivity
import androidx.appcompat.app.AlertDialog
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.utilities.AndroidServiceStarter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Background form caching and the downloads screen, from the start against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class CachingJobsTest {
    /**
     * The row text of the form both tests expect to end up Downloaded.
     */
    private val approval = "Manager Approval"

    @After
    fun uninstall() = AppDriver.uninstall()

    /**
     * The user leaves the app with forms queued; MainComponent's five-minute tick asks for the caching service (called
     * here, not waited for), whose hidden WebView loads each form in turn: the page's requests go through the app's
     * client. Returns each form's page as the app handed it to the WebView.
     */
    private fun cacheInBackground(main: MainActivity, base: String, failing: String = "-"): Map<String, String?> {
        // Pausing the activity before starting the service plays the user leaving the app, as the
        // function's comment describes.
        val app = RuntimeEnvironment.getApplication()
        deviceAgent()
        Instrumentation().callActivityOnPause(main)
        AndroidServiceStarter(app).start(ServiceStarter.Services.CachingService)
        // Robolectric records the start request but does not create the service, so the service is
        // built from that recorded intent.
        val controller = Robolectric.buildService(FormCachingService::class.java, shadowOf(app).nextStartedService).create()
        val service = controller.get()
        // The service's hidden WebViews are added through its window manager, and this shadow
        // lists them.
        val window = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE))
        val pages = linkedMapOf<String, String?>()
        // Returns the newest WebView's last URL only when it is a new form: about:blank and URLs
        // already handled in pages return null, so each form is handled once.
        fun loading() = window.views.filterIsInstance<WebView>().lastOrNull()?.let { shadowOf(it).lastLoadedUrl }?.takeIf { it != "about:blank" && it !in pages }
        while (true) {
            // Each pass waits up to 40000 for either the service stopping itself or a new form
            // URL, and the loop ends once the service has stopped.
            waitFor("the next form or the end", 40000) { shadowOf(service).isStoppedBySelf || loading() != null }
            if (shadowOf(service).isStoppedBySelf) break
            val page = Page(window.views.filterIsInstance<WebView>().last())
            // Keeps the body the app serves for the page's own URL as UTF-8 text, or null when the
            // request yields no data.
            pages[page.url] = page.request(page.url)?.data?.readBytes()?.toString(Charsets.UTF_8)
            // The stylesheet and bridge script are requested through the app's client, as the
            // page's own loading would request them.
            page.request(base + "Runtime/Styles/form.css")
            page.request(base + "Runtime/Utilities/bridge.js")
            val js = shadowOf(page.view).getJavascriptInterface("interception") as FormsJavaScriptClient
            // For a URL that contains failing, an AJAX call is started and never answered; the
            // second test then expects exactly one form shown as Failed.
            if (page.url.contains(failing)) js.customAjax("POST", "method=load", "/Runtime/AjaxCall.ashx") // never answered
            // Reports the page as initialised, as its own script would, after which the loop waits
            // for the next form or the end.
            js.customFormInitialized(page.url, 0)
        }
        // The service is destroyed and the activity resumed so the inbox screens show the results
        // of the run.
        controller.destroy()
        Instrumentation().callActivityOnResume(main)
        return pages
    }

    @Test
    fun formsAreCachedInTheBackgroundAndOpenOffline() = StubServer().use { server ->
        val main = signIn(server.baseUrl)
        drawer(main, "Downloads")
        waitFor({ "the queue, not ${texts(main)}" }) { texts(main).containsAll(listOf("Downloading…", approval)) }
        val pages = cacheInBackground(main, server.baseUrl)
        // Exactly one cached page must have SerialNo=104_2 in its URL, and its body must call
        // customFormInitialized; the message lists every URL cached.
        assertTrue(pages.keys.toString(), pages.filterKeys { it.contains("SerialNo=104_2") }.values.single()!!.contains("customFormInitialized(location.href"))
        // Passes only when "Downloaded" appears before the first approval row; if the row is
        // missing, indexOf gives -1, the range is empty and the wait goes on.
        waitFor({ "the form downloaded, not ${texts(main)}" }) { texts(main).let { it.indexOf("Downloaded") in 0 until it.indexOf(approval) } }

        drawer(main, "Inbox")
        // Offline, the task's page must come from the cache filled above.
        online(false)
        val (_, page) = openTask(main, "Approve leave")
        assertTrue(page.load()!!.contains("Approve or decline the leave request."))
        // the form's date control has the device parse a date in the user's culture
        val parsed = page.request(server.baseUrl + "Runtime/CalendarAJAXCall.ashx?method=parseDate&value=5%2F29%2F2020&pattern=&toUniversalTime=False&cultureName=en-US")
        // The device answers the parse itself: value 5%2F29%2F2020 is 5/29/2020 URL-encoded, read
        // in en-US culture, and it must come back as 2020-05-29.
        assertEquals("2020-05-29", parsed?.data?.readBytes()?.toString(Charsets.UTF_8))
    }

    @Test
    fun aFailedDownloadOpensTheDownloadsScreenFilteredWhichFiltersSearchesOpensTheLogAndClears() = StubServer().use { server ->
        val main = signIn(server.baseUrl)
        drawer(main, "Downloads")
        waitFor({ "the queue, not ${texts(main)}" }) { texts(main).contains(approval) }
        drawer(main, "Inbox")
        // The match is on the URL, where the query writes the space as +, so only the Leave
        // Request form fails.
        cacheInBackground(main, server.baseUrl, failing = "Leave+Request")
        val strip = main.findViewById<android.view.View>(R.id.caching_status_view_mini)!!
        // The strip must show exactly the two texts Failed and 1.
        waitFor({ "the failed count, not ${texts(strip)}" }) { texts(strip) == listOf("Failed", "1") }
        AppDriver.click(strip)
        // Tapping the strip opens the downloads screen filtered to Failed, so only the failed form
        // is listed.
        waitFor({ "the failed ones, not ${texts(main)}" }) { main.supportActionBar?.subtitle == "Failed" && texts(main).contains("Leave Request") && !texts(main).contains(approval) }

        filter(main, "Downloaded")
        waitFor({ "the downloaded ones, not ${texts(main)}" }) { main.supportActionBar?.subtitle == "Downloaded" && texts(main).contains(approval) && !texts(main).contains("Leave Request") }
        // "days off" matches no listed form, so the approval row disappears; "leave" brings it
        // back.
        search(main, "days off")
        waitFor({ "no search result, not ${texts(main)}" }) { !texts(main).contains(approval) }
        search(main, "leave")
        waitFor({ "the search result, not ${texts(main)}" }) { texts(main).contains(approval) }

        tap(main.findViewById(R.id.caching_overview_rv)!!, approval)
        // Tapping a downloaded row starts LoggingActivity.
        assertEquals(LoggingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        filter(main, "Failed")
        waitFor({ "the failed one, not ${texts(main)}" }) { texts(main).contains("Leave Request") }
        // The stop-caching icon of the failed row requeues the form, so it leaves the Failed list,
        // and the next background run downloads it.
        AppDriver.click(rows(main).single { "Leave Request" in texts(it) }.findViewById(R.id.stop_caching_iv)!!)
        waitFor({ "the retried one queued, not ${texts(main)}" }) { !texts(main).contains("Leave Request") }
        cacheInBackground(main, server.baseUrl)
        filter(main, "Downloaded")
        waitFor({ "the retried one downloaded, not ${texts(main)}" }) { texts(main).containsAll(listOf("Leave Request", approval)) }

        // Clearing the cache needs the dialog's positive button; afterwards no text may start with
        // "Downloaded ".
        shadowOf(main).clickMenuItem(R.id.caching_overview_clear_cache)
        AppDriver.dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitFor({ "the cache cleared, not ${texts(main)}" }) { texts(main).none { it.startsWith("Downloaded ") } }
        // A turn of the device closes an open filter sheet, which would come back ticking All, with dead taps.
        shadowOf(main).clickMenuItem(R.id.caching_overview_filtering)
        AppDriver.idle()
        // After the rotation, the recreated activity must hold no CachingOverviewFilterDialog.
        assertTrue(AppDriver.rotate(main).supportFragmentManager.fragments.none { it is CachingOverviewFilterDialog })
    }

    /**
     * Only the RecyclerView's attached children, so rows scrolled out of view are not included.
     */
    private fun rows(main: MainActivity) = main.findViewById<RecyclerView>(R.id.caching_overview_rv)!!.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun filter(main: MainActivity, name: String) {
        shadowOf(main).clickMenuItem(R.id.caching_overview_filtering)
        AppDriver.idle()
        // Clicks the named option in the newest filter sheet, since an earlier sheet may still be
        // among the fragments.
        AppDriver.click(main.supportFragmentManager.fragments.filterIsInstance<CachingOverviewFilterDialog>().last().requireView(), name)
    }
}
