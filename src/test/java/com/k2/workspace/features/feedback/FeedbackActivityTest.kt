/*
 * Checks where Feedback in the user menu leads for the server's FeedbackURL setting. With the
 * stub's default setting, FeedbackActivity shows a WebView that loads baseUrl plus "Runtime/".
 * With a mailto address, the app starts an ACTION_VIEW activity for that address instead.
 */
package com.k2.workspace.features.feedback

import android.content.Intent
import android.webkit.WebView
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.userMenu
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Feedback from the drawer opens the server's FeedbackURL setting: a web page in the app, anything else outside (J44). */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun opensTheServersFeedbackPage() = StubServer().use { server ->
        userMenu(signIn(server.baseUrl), R.id.menu_feedback_holder)
        // Looks for the first WebView under the activity's decor view and waits until its last
        // loaded URL is the server's Runtime/ page.
        val root = next(FeedbackActivity::class.java).window.decorView
        waitFor("the feedback page") {
            (find(root) { it is WebView } as WebView?)?.let { shadowOf(it).lastLoadedUrl } == server.baseUrl + "Runtime/"
        }
    }

    @Test
    fun anAddressOtherThanAWebPageOpensOutsideTheApp() = StubServer("-Dsetting.FeedbackURL=mailto:feedback@example.com").use { server ->
        userMenu(signIn(server.baseUrl), R.id.menu_feedback_holder)
        var opened: Intent? = null
        // Polls the next started activity and keeps it in opened, so the assertion checks the same
        // intent the wait saw.
        waitFor("the mail app") { opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; opened != null }
        // The started intent must be ACTION_VIEW with the mailto address as its data.
        assertEquals(listOf(Intent.ACTION_VIEW, "mailto:feedback@example.com"), listOf(opened!!.action, opened!!.dataString))
    }
}
