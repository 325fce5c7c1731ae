package com.k2.workspace.features.auth

import android.webkit.CookieManager
import android.webkit.WebView
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.pullDown
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Sign-in through the server's web page (J6) and the session's silent renewal after a 302 (J9). */
@RunWith(RobolectricTestRunner::class)
class WebSignInTest {
    @Before
    @After
    fun uninstall() = AppDriver.uninstall()

    private fun session(url: String) = Regex("StubSession=([^;]+)").find(CookieManager.getInstance().getCookie(url) ?: "")?.groupValues?.get(1)

    /** J6: only the session cookie the sign-in page set carries the first data download into the inbox. */
    @Test
    fun signsInThroughTheServersSignInPage() = StubServer("-Dauth=web").use { server ->
        WebPages.signIn(server.baseUrl)
        assertNotEquals(null, session(server.baseUrl))
    }

    /** J9: with the session gone, the inbox's refresh gets a 302; the hidden sign-in page renews the session, and the next refresh works. */
    @Test
    fun renewsTheSessionAfterARedirect() = StubServer("-Dauth=web").use { server ->
        val main = WebPages.signIn(server.baseUrl)
        val first = session(server.baseUrl)
        // Another device actions a task; then the browser session ends (the sign-in page's own day-long cookie stays).
        val put = URL(server.baseUrl + "k2api/api/worklistitem/102_3").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:alice123".toByteArray()))
        put.outputStream.use { it.write("""{"SelectedCustomAction":"Approve"}""".toByteArray()) }
        assertEquals(2, put.responseCode / 100)
        CookieManager.getInstance().removeSessionCookies(null)
        pullDown(main.findViewById(R.id.inbox_pull_refresh)!!)
        val hidden = main.findViewById<WebView>(R.id.auto_fed_auth_web_view)!!
        waitFor("the hidden sign-in page") { shadowOf(hidden).lastLoadedUrl != null }
        WebPages.load(hidden, shadowOf(hidden).lastLoadedUrl)
        assertNotEquals(first, session(server.baseUrl))
        pullDown(main.findViewById(R.id.inbox_pull_refresh)!!)
        waitFor({ "the refreshed inbox, not ${texts(main)}" }) { texts(main).count { it == "Review expense claim" } == 1 }
    }
}
