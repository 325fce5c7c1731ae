/*
 * Opens the system log screen from the user menu after sign-in and drives each of its controls in
 * turn. A log row is any visible text that begins with four digits and a dash. The level spinner
 * and the toolbar's SearchView narrow the rows. The e-mail action first asks for storage
 * permission, shows a refusal dialog when denied, and once permission is granted starts a SENDTO
 * intent with the log file attached. Deleting, confirmed in a dialog, empties the list and hides
 * the e-mail action. The first check relies on the entry logged by opening the screen itself.
 */
package com.k2.workspace.features.logging_analytics

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.SearchView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.dialogButton
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.userMenu
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The system logs from the drawer: shown, filtered by level, searched, e-mailed and deleted (J45). */
@RunWith(RobolectricTestRunner::class)
class LoggingActivityTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun logsAreFilteredSearchedMailedAndDeleted() = StubServer().use { server ->
        userMenu(signIn(server.baseUrl), R.id.menu_logs_holder)
        val logs = next(LoggingActivity::class.java)
        val root = logs.window.decorView
        val menu = logs.findViewById<Toolbar>(R.id.logging_toolbar)!!.menu
        // Tells log rows apart from labels and headings: "No results" or "INFO/" on its own would
        // not match.
        fun rows() = texts(root).filter { it.matches(Regex("\\d{4}-.*")) }
        fun shows(what: String, rows: (List<String>) -> Boolean) = waitFor(what) { rows(rows()) }
        shows("the entries of this session") { r -> r.any { "INFO/ User Actions: System Logs Menu Tapped" in it } }

        // The only demand on spinner position 1 is that no INFO row remains.
        root.findViewById<Spinner>(R.id.advanced_logs_filter_spinner)!!.setSelection(1)
        shows("the errors alone") { r -> r.none { "INFO/" in it } }
        root.findViewById<Spinner>(R.id.advanced_logs_filter_spinner)!!.setSelection(0)
        val search = menu.findItem(R.id.caching_overview_search)!!.actionView as SearchView
        search.setQuery("menu tapped", false)
        shows("the matching entries") { r -> r.isNotEmpty() && r.all { "Menu Tapped" in it } }
        search.setQuery("no such entry", false)
        waitFor("no results") { texts(root).contains("No results") }
        // Clearing the query must bring back rows that the search had hidden, shown by a
        // network-request entry returning.
        search.setQuery("", false)
        shows("every entry again") { r -> r.any { "Network Requests" in it } }

        assertTrue(menu.performIdentifierAction(R.id.settings_logs_email_menu_item, 0))
        // Without storage permission, the action asks the system for it, which Robolectric records
        // as a started REQUEST_PERMISSIONS activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        // Delivers the denial straight to the activity under request code 55. The refusal dialog
        // is expected only if the activity's handler accepts that code.
        logs.onRequestPermissionsResult(55, arrayOf(), intArrayOf(PackageManager.PERMISSION_DENIED))
        waitFor("the refusal") { texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("has no access to storage") } }
        // With both permissions granted on the application shadow, the second attempt goes
        // straight to the mail intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE)
        assertTrue(menu.performIdentifierAction(R.id.settings_logs_email_menu_item, 0))
        var mail: Intent? = null
        waitFor("the e-mail app") { mail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; mail != null }
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", "K2 LOGS"), listOf(mail!!.action, mail!!.dataString, mail!!.getStringExtra(Intent.EXTRA_SUBJECT)))
        // The stream URI's path is opened as a plain file, so the attachment must be a local file.
        // Its text must include the entry logged when the screen opened.
        val attached = File((mail!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))!!.path!!)
        assertTrue(attached.readText().contains("System Logs Menu Tapped"))

        assertTrue(menu.performIdentifierAction(R.id.settings_logs_delete_menu_item, 0))
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        waitFor("the empty log") { texts(root).contains("No log entries.") }
        assertFalse(menu.findItem(R.id.settings_logs_email_menu_item)!!.isVisible)
    }
}
