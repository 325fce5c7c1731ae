/*
 * Signs in against a freshly started stub server and works the workspace drawer through Drawer, as
 * a user would. It opens the default workspace's menu and checks its rows, then reaches the forms
 * screen. It switches to Finance through the switcher and follows a link and the header into the
 * WebView, then switches back. Last, it stops the server so that a refresh fails. Each step waits
 * with Drawer.until for its screen and opens the drawer from wherever the previous step left it,
 * so the steps depend on their order.
 */
package com.k2.workspace.features.workspaces

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The workspace drawer (J13–J15), used as a user does after signing in against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class WorkspaceMenuTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun drawerSwitchesWorkspacesAndOpensLinks() = StubServer().use { server ->
        val d = Drawer(signIn(server.baseUrl))
        val menu = d.menu
        // Reads the last URL loaded by the first WebView under the window, so later checks can see
        // where a tap navigated.
        fun url() = shadowOf(find(d.main.window.decorView) { it is WebView } as WebView).lastLoadedUrl
        d.open()
        d.until("the default workspace's menu with the inbox count") {
            texts(menu).containsAll(listOf("Default", "Inbox", "3", "Forms", "Downloads", "Drafts", "Outbox", "ACME:ACME\\alice"))
        }
        d.tap("Forms")
        d.until("the forms screen") { d.title == "Forms" }

        d.open()
        // The wait below also needs the "Refreshing workspaces…" text to be gone, so it sees the
        // finished list and not one still loading.
        click(menu, R.id.workspace_switcher_holder)
        d.until("the refreshed workspace list") { texts(menu).containsAll(listOf("Default", "Finance", "Home")) && !texts(menu).contains("Refreshing workspaces…") }
        d.tap("Finance")
        d.until("Finance's home page") { d.title == "Finance" }
        d.open()
        d.until("Finance's links") { texts(menu).containsAll(listOf("Finance", "Tasks", "3", "New claim")) }
        // Climbs from the "New claim" text to its row holder, so the icon is looked up in that row
        // only.
        val row = generateSequence(find(menu) { it is TextView && it.text == "New claim" }) { it.parent as? View }.first { it.id == R.id.workspace_menu_item_holder }
        assertTrue("the link's icon comes from icon/1", row.requireViewById<ImageView>(R.id.workspace_menu_item_icon).drawable is BitmapDrawable)
        d.tap("New claim")
        d.until("the claim form") { d.title == "New claim" && url() == server.baseUrl + "Runtime/Runtime/Form/Expense+Claim/" }

        d.open()
        click(menu, R.id.menu_header_holder_workspace)
        d.until("the workspace home") { d.title == "Finance" && url() == "https://workspace/finance" }

        d.open()
        click(menu, R.id.workspace_switcher_holder)
        d.until("the workspace list") { texts(menu).contains("Home") }
        d.tap("Default")
        d.until("the inbox of the default workspace") { d.title == "Inbox" }

        // With the server stopped, the refresh must fail, yet the earlier list, including Finance,
        // is expected to stay alongside the error and Retry.
        server.close()
        d.open()
        click(menu, R.id.workspace_switcher_holder)
        d.until("the failed refresh, the list kept") { texts(menu).containsAll(listOf("Could not refresh workspaces", "Retry", "Finance")) }
    }
}
