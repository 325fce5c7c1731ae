/*
 * Covers the settings screen, opened from the user menu against a stub server. The first test
 * changes the task-detail choice, three switches and the completed-items retention, partly through
 * dialogs. It then closes the screen, reopens the drawer to see Completed appear, and checks that
 * the same values come back on a second visit. The second test toggles offline mode and then
 * imitates connectivity changes with a broadcast while watching the main screen's offline bar. The
 * third reads the logged Firebase Analytics events by reflection. A pull-to-refresh must log
 * LoadTaskList while usage data is on and nothing new once it is off.
 */
package com.k2.workspace.features.settings

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.Switch
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.close
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.idle
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.pullDown
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.userMenu
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import com.k2.workspace.features.inbox.MainActivity
import com.ramotion.fluidslider.FluidSlider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/** Settings from the drawer: each choice is stored, shown again on the next visit and read by the app (J42, J37, J46). */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    /**
     * Each call opens a new SettingsActivity, so a second visit shows stored values rather than
     * the first screen's state.
     */
    private fun open(main: MainActivity): SettingsActivity {
        userMenu(main, R.id.menu_settings_holder)
        return next(SettingsActivity::class.java)
    }

    private fun Activity.switch(id: Int) = findViewById<Switch>(id)!!
    private fun offlineBar(main: MainActivity) = main.findViewById<View>(R.id.offline_indicator_view)!!.visibility == View.VISIBLE
    /**
     * The cast fails if the latest dialog is not a MaterialDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** The names of the events the Firebase Analytics stand-in keeps. */
    private fun events() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).let { analytics ->
        synchronized(analytics) { (FirebaseAnalytics::class.java.getDeclaredField("events").apply { isAccessible = true }.get(analytics) as Collection<*>).map { (it as Pair<*, *>).first } }
    }

    @Test
    fun choicesAreStoredShownAgainAndRead() = StubServer().use { server ->
        val main = signIn(server.baseUrl + "denallix/")
        var settings = open(main)
        val root = settings.window.decorView
        assertTrue(texts(root).containsAll(listOf("Last used", "Preview features")))
        // Usage data starts on, so reading it back as off on the second visit shows a stored
        // change.
        assertTrue(settings.switch(R.id.settings_analytics_switch).isChecked)

        click(root, R.id.settings_task_detail_holder)
        // The dialog lists its choices as text rows; the click goes to the parent of the row
        // reading Info.
        click(find(dialog().window!!.decorView) { it is android.widget.TextView && it.text == "Info" }!!.parent as View)
        click(root, R.id.settings_analytics_switch)
        click(root, R.id.settings_offline_switch)
        click(root, R.id.settings_submit_preview_switch)
        // The retention row stays hidden until the completed items and drafts switch is on;
        // switching it on shows the 30-day default.
        assertFalse(root.findViewById<View>(R.id.settings_delete_completed_items_holder)!!.isShown)
        click(root, R.id.settings_completed_drafts_preview_switch)
        assertTrue(texts(root).contains("30 days"))
        click(root, R.id.settings_delete_completed_items_holder)
        // Slider position 0.25 must give 8 days once confirmed, as the following check expects.
        dialog().customView!!.findViewById<FluidSlider>(R.id.delete_item_days_slider)!!.setPosition(0.25f)
        click(dialog().getActionButton(DialogAction.POSITIVE))
        assertTrue(texts(root).containsAll(listOf("Info", "8 days")))

        close(settings)
        // The drawer is closed and reopened without animation before the wait for Completed in its
        // workspace menu.
        main.findViewById<DrawerLayout>(R.id.inbox_drawer_layout)!!.apply { closeDrawer(GravityCompat.START, false); openDrawer(GravityCompat.START, false) }
        waitFor("the completed items in the drawer") { texts(main.findViewById<View>(R.id.workspace_menu_view)!!).contains("Completed") }
        settings = open(main)
        // Expected on the second visit: usage data off, and offline mode, submit preview and
        // completed items all on.
        assertEquals(listOf(false, true, true, true), listOf(R.id.settings_analytics_switch, R.id.settings_offline_switch,
            R.id.settings_submit_preview_switch, R.id.settings_completed_drafts_preview_switch).map { settings.switch(it).isChecked })
        assertTrue(texts(settings.window.decorView).containsAll(listOf("Info", "8 days")))
    }

    @Test
    fun offlineModeAndNetworkChangesShowTheOfflineBar() = StubServer().use { server ->
        val main = signIn(server.baseUrl)
        val settings = open(main)
        assertFalse(offlineBar(main))
        // The bar must follow the switch at once, with no wait, while the settings screen is still
        // in front.
        click(settings.window.decorView, R.id.settings_offline_switch)
        assertTrue(offlineBar(main))
        click(settings.window.decorView, R.id.settings_offline_switch)
        assertFalse(offlineBar(main))

        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        fun network(state: NetworkInfo.DetailedState) {
            // Reports a Wi-Fi network as connected only for CONNECTED and broadcasts
            // CONNECTIVITY_ACTION with no-connectivity set to the opposite. Idling afterwards lets
            // receivers run before the bar is checked.
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED))
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, state != NetworkInfo.DetailedState.CONNECTED))
            idle()
        }
        network(NetworkInfo.DetailedState.DISCONNECTED)
        assertTrue(offlineBar(main))
        network(NetworkInfo.DetailedState.CONNECTED)
        assertFalse(offlineBar(main))
    }

    @Test
    fun usageDataIsSentOnlyWhileSwitchedOn() = StubServer().use { server ->
        val main = signIn(server.baseUrl)
        // Remembering the count skips the events logged during sign-in, so only later ones are
        // searched.
        val sent = events().size
        pullDown(main.findViewById(R.id.inbox_pull_refresh)!!)
        waitFor("the refresh sent") { events().drop(sent).contains("LoadTaskList") }

        val settings = open(main)
        click(settings.window.decorView, R.id.settings_analytics_switch)
        close(settings)
        val before = events()
        pullDown(main.findViewById(R.id.inbox_pull_refresh)!!)
        // Waits up to 3 seconds for any new event and ignores the timeout. The equality check then
        // shows that nothing was logged while usage data was off.
        runCatching { waitFor("", 3000) { events() != before } }
        assertEquals(before, events())
    }
}
