package com.k2.workspace.features.workspaces

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.OfflineDriver
import com.k2.workspace.R
import com.k2.workspace.features.inbox.MainActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen's drawer as a finger works it: the toolbar's menu button, rows tapped by their text. */
class Drawer(val main: MainActivity) {
    val menu: View get() = main.requireViewById(R.id.workspace_menu_view)
    val title get() = main.supportActionBar!!.title.toString()
    val toolbar: Toolbar get() = main.requireViewById(R.id.inbox_toolbar)
    private val layout get() = main.requireViewById<DrawerLayout>(R.id.inbox_drawer_layout)

    init { OfflineDriver.deviceAgent() } // its links open web pages, whose user agent starts with the device's

    /** Waits for [done] while time passes and frames are drawn (the drawer slides as it is drawn). */
    fun until(what: String, done: () -> Boolean) = waitFor({ "$what, not ${texts(main)} under '$title'" }) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        main.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        done()
    }

    fun open() {
        until("the closed drawer") { !layout.isDrawerVisible(menu) }
        click(find(toolbar) { it is ImageButton }!!)
        until("the open drawer") { layout.isDrawerOpen(menu) }
        Thread.sleep(300) // the drawer's opened notice goes through a background thread
    }

    /** Taps the row showing [text] under [root]: the nearest clickable view holding it. */
    fun tap(text: String, root: View = menu) =
            click(generateSequence(find(root) { it is TextView && it.isShown && it.text.toString() == text }) { it.parent as? View }.first { it.hasOnClickListeners() })
}
