/*
 * Drives the application forms list against a StubServer: it signs in, opens the drawer's Forms
 * entry, goes into a folder and back, runs searches, then taps a form and checks which screen it
 * launches. Every check polls with Drawer.until on the texts currently under the main view holder,
 * so asynchronous loading only delays a check and never fails it early. The After hook uninstalls
 * the app driver so each test starts from a fresh install.
 */
package com.k2.workspace.features.forms.app_form

import android.view.View
import android.widget.ImageButton
import android.widget.SearchView
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.R
import com.k2.workspace.features.forms.taskform.TaskFormActivity
import com.k2.workspace.features.workspaces.Drawer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The application forms (J24): folders, search and a new form, from the drawer after signing in. */
@RunWith(RobolectricTestRunner::class)
class AppFormsTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun browseSearchAndStartAForm() = StubServer().use { server ->
        val d = Drawer(signIn(server.baseUrl))
        // The holder is the container the forms list renders into, so the tests read folder and
        // search contents from it and not from the whole activity.
        val holder = d.main.requireViewById<View>(R.id.main_activity_view_holder)
        // A lambda rather than a value: each until predicate calls it again and sees the list as
        // it is now, not a snapshot from before the tap.
        val list = { texts(holder) }
        // The query is set with submit false, so results must come from the app reacting to text
        // changes and not from a submit action.
        fun search(query: String) = (d.toolbar.menu.findItem(R.id.main_activity_search).actionView as SearchView).setQuery(query, false)
        d.open()
        d.tap("Forms")
        d.until("the root folder") { d.title == "Forms" && list().containsAll(listOf("HR", "Expense Claim")) }

        d.tap("HR", holder)
        d.until("the HR folder with its one form") { d.title == "HR" && list().contains("Leave Request") && !list().contains("Expense Claim") }
        // The first ImageButton in the toolbar is taken as the navigation (up) button; `!!` fails
        // the test if the toolbar has none.
        click(find(d.toolbar) { it is ImageButton }!!)
        d.until("the root folder again") { d.title == "Forms" && list().contains("Expense Claim") && !list().contains("Leave Request") }

        click(d.toolbar, "Search")
        search("claim")
        d.until("the one match") { list().contains("Expense Claim") && !list().contains("Leave Request") }
        search("e")
        d.until("several matches") { list().containsAll(listOf("Expense Claim", "Leave Request")) }
        // Clearing the query must not wipe or reset the list.
        search("")
        // A fixed pause gives any delayed reaction to the empty query time to land before the next
        // check, so that check cannot pass merely because nothing has happened yet.
        Thread.sleep(1000)
        d.until("the last results kept") { list().containsAll(listOf("Expense Claim", "Leave Request")) }

        d.tap("Expense Claim", holder)
        // Tapping a form does not open it in place: the next activity started on the application
        // is taken and its component and extras are checked.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TaskFormActivity::class.java.name, started.component!!.className)
        // For this stub form the FORM_URL extra is the plain string "3", which is compared as is.
        assertEquals("3", started.getStringExtra("FORM_URL"))
    }
}
