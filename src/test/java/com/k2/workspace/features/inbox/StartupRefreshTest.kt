/*
 * Runs the app through two cold starts against a stub server and changes the workspace setup
 * through the server's admin API between them. The first change makes w2 the default: the main
 * screen must offer it and its menu must load. The second restores w0 and deletes w2: a dialog
 * must report the removed workspace and the drawer must fall back to the default menu. Each time,
 * the running activity is closed before the change and relaunched afterwards, so the refresh
 * happens as a new main screen first resumes.
 */
package com.k2.workspace.features.inbox

import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.close
import com.k2.workspace.AppDriver.inbox
import com.k2.workspace.AppDriver.launch
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.features.workspaces.Drawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The refresh when the main screen first resumes (J8), seen through the workspace events it posts (J14). */
@RunWith(RobolectricTestRunner::class)
class StartupRefreshTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun nextStartsBringTheAdministratorsWorkspaceChanges() = StubServer().use { server ->
        fun admin(method: String, id: String) = with(URL(server.baseUrl + "k2api/api/workspace/" + id).openConnection() as HttpURLConnection) {
            requestMethod = method
            setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:alice123".toByteArray()))
            assertEquals(204, responseCode)
        }
        close(signIn(server.baseUrl))
        admin("PUT", "w2")
        launch()
        var d = Drawer(inbox(next(MainActivity::class.java)))
        d.until("the new default offered") { texts(d.main).contains("Your administrator changed the default workspace.") }
        // The Load prompt is tapped before the drawer opens, so the menu checked next is that of
        // the newly loaded default.
        d.tap("Load", d.main.window.decorView)
        d.open()
        d.until("Finance, now the default, loaded") { texts(d.menu).containsAll(listOf("Finance", "Tasks", "New claim")) }

        admin("PUT", "w0")
        admin("DELETE", "w2")
        close(d.main)
        launch()
        d = Drawer(inbox(next(MainActivity::class.java)))
        // The removal notice appears in a dialog, not in the main screen's text, so the latest
        // shown dialog is read. While no dialog is shown, the safe calls give null, the comparison
        // with true fails, and the wait goes on.
        d.until("the removed workspace told") { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }?.contains("Your administrator changed this workspace.") == true }
        d.open()
        d.until("the default workspace's menu") { texts(d.menu).containsAll(listOf("Default", "Inbox", "Forms")) && !texts(d.menu).contains("Finance") }
    }
}
