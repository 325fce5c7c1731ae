/*
 * Signs in against a StubServer, opens About from the user's drawer menu and checks the server
 * details it lists. The server is closed by use before the assertions, so the pull to refresh that
 * follows gets no answer. After About is finished, the test reopens it from the same inbox and
 * expects the kept details without the earlier error.
 */
package com.k2.workspace.features.about

import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.pullDown
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.userMenu
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import com.k2.workspace.features.inbox.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** About from the drawer shows the server's details; a refresh the server doesn't answer says so (J43). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class AboutActivityTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun showsTheServersDetails() {
        val server = StubServer()
        lateinit var main: MainActivity
        // use returns the About activity and closes the server on the way out, before anything is
        // checked.
        val about = server.use {
            main = signIn(server.baseUrl)
            userMenu(main, R.id.menu_about_holder)
            next(AboutActivity::class.java)
        }
        val root = about.window.decorView
        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Server URL", server.baseUrl, "Server Version", "5.7.0", "Drafts", "Available",
            "Push Notifications", "Unavailable", "Automatic Lock", "Disabled")))
        // The refresh runs after the server has closed, so it can only fail.
        pullDown(root.findViewById(R.id.about_pull_refresh)!!)
        waitFor("the refresh error") { texts(root).contains("Could not reload the details.") }
        // opened again, About shows the details it keeps, and the earlier error no longer
        about.finish()
        userMenu(main, R.id.menu_about_holder)
        val again = next(AboutActivity::class.java).window.decorView
        // The reopened screen must show the server URL again while the error text is absent.
        waitFor({ "the details again, not ${texts(again)}" }) { texts(again).contains(server.baseUrl) && !texts(again).contains("Could not reload the details.") }
    }
}
