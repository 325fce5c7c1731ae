/*
 * Checks how a browsable VIEW intent moves through the app when signed out and when signed in.
 * Signed out, launching with the link must land on sign-in with a toast. Signed in, LaunchActivity
 * parks the link in InMemoryCache.cachedValue, and MainActivity clears it in one of two ways. It
 * clears the first link as it starts, and a second link through onNewIntent on the instance
 * already running. After that, no other activity or dialog may appear.
 */
package com.k2.workspace.features.launch

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import com.k2.StubServer
import com.k2.domain.other.InMemoryCache
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.close
import com.k2.workspace.AppDriver.inbox
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.inbox.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A link to a task (J16) reaches the launcher and the main screen, which take it in; DeepLinkDataExtractor's blanked
 * split literals leave every link unreadable, so the inbox stays and nothing else opens, and signed out the sign-in opens.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun linkWhileSignedOutOpensSignIn() {
        // Only the action and the browsable category make this a link; the URL has no task path.
        AppDriver.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://k2.example.com")).addCategory(Intent.CATEGORY_BROWSABLE))
        next(LoginActivity::class.java)
        AppDriver.idle()
        assertEquals("Sign in to open the link.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun taskLinkWhileSignedIn() = StubServer().use { server ->
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl + "tasks/102_3")).addCategory(Intent.CATEGORY_BROWSABLE)
        // Confirms that the manifest resolves this link to LaunchActivity, which the later
        // launches rely on as the entry point.
        assertEquals(LaunchActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        close(signIn(server.baseUrl))
        // Counted here so the final check ignores dialogs already shown during sign-in.
        val dialogs = ShadowDialog.getShownDialogs().size

        AppDriver.launch(link)
        assertEquals("the launcher keeps the link", link.dataString, InMemoryCache.cachedValue)
        val main = inbox(next(MainActivity::class.java))
        // The cache is the handoff between the two activities: null means the starting main screen
        // took the link.
        waitFor("the link taken by the starting main screen") { InMemoryCache.cachedValue == null }

        AppDriver.launch(link)
        assertEquals("the launcher keeps the link", link.dataString, InMemoryCache.cachedValue)
        // Robolectric records the second start instead of delivering it. The test takes the
        // recorded intent, checks that it targets MainActivity, and passes it to onNewIntent on
        // the running instance.
        waitFor("the main screen started again") { app.peekNextStartedActivity() != null }
        val again = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, again.component!!.className)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, again)
        waitFor("the link taken by the running main screen") { InMemoryCache.cachedValue == null }
        // A real-time pause followed by idling gives any work the link set off a chance to open an
        // activity or a dialog before the negative checks run.
        Thread.sleep(500)
        AppDriver.idle()
        assertNull("nothing else opens", app.nextStartedActivity)
        assertEquals("no dialog", dialogs, ShadowDialog.getShownDialogs().size)
    }
}
