package com.k2.workspace

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.datasetup.DataSetupActivity
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.launch.LaunchActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Drives the app as a user does: starts the launcher, follows the started activities, types, clicks, waits. */
object AppDriver {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, giving background work up to [ms]. */
    fun waitFor(what: String, ms: Long = 60000, done: () -> Boolean) = waitFor({ what }, ms, done)

    fun waitFor(what: () -> String, ms: Long = 60000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for ${what()}" }
            // The looper's clock moves only when told: let posted-later work come due as time passes.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
            Thread.sleep(25)
        }
    }

    /**
     * Ends the test's "process": Paper keeps its books (and their folders) in a static map that outlives the test's
     * application, so the next test would find this one's data.
     */
    fun uninstall() {
        controllers.clear()
        (io.paperdb.Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // So does the file provider's cache of its folders, which lie in each test's own temporary folder.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // And the sticky events its process kept (a workspace change told to the menu).
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents()
        // And a link that a signed-out start kept for after the sign-in.
        com.k2.domain.other.InMemoryCache.cachedValue = null
        // And the snackbar still shown when the test ended, which the next test's first snackbar would wait behind for ever.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)
    }

    /** The launcher activity, started as the home screen starts it. */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): Activity =
            Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().also { controllers[it.get()] = it }.get()

    /** The next activity the app starts, created and resumed as Android would. */
    fun <T : Activity> next(cls: Class<T>): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitFor("${cls.simpleName} to start") {
            intent = intent ?: app.nextStartedActivity
            intent != null
        }
        check(intent!!.component!!.className == cls.name) { "started ${intent!!.component!!.className}, not ${cls.name}" }
        // A launcher that has finished is paused and destroyed once the screen it started comes up, as Android does.
        controllers.entries.filter { it.key is LaunchActivity && it.key.isFinishing }.forEach { (launcher, c) -> end(c); controllers.remove(launcher) }
        return Robolectric.buildActivity(cls, intent).setup().also { controllers[it.get()] = it }.get()
    }

    private val controllers = HashMap<Activity, org.robolectric.android.controller.ActivityController<*>>()

    /** [activity] is stopped while [shown] runs in the full-screen one it started, and restarted after, as Android does. */
    fun <T> behind(activity: Activity, shown: () -> T): T {
        controllers[activity]!!.pause().stop()
        return shown().also { controllers[activity]!!.restart().resume(); idle() }
    }

    /** Turns the device: Android destroys [activity] and builds it again from its saved state. */
    fun <T : Activity> rotate(activity: T): T = controllers.remove(activity)!!.let { c ->
        c.recreate()
        idle()
        @Suppress("UNCHECKED_CAST")
        (c.get() as T).also { controllers[it] = c }
    }

    /** Leaves [activity] as Android does when the user backs out of it. */
    fun close(activity: Activity) {
        // As a user would, after the screen has settled: its background work has posted its results.
        runCatching { waitFor("", 3000) { false } }
        activity.finish()
        controllers.remove(activity)!!.pause().stop().destroy()
        idle()
    }

    private fun state(c: org.robolectric.android.controller.ActivityController<*>) = (c.get() as androidx.lifecycle.LifecycleOwner).lifecycle.currentState

    /** Takes the screen through the rest of its life: paused if resumed, stopped if started, destroyed. */
    private fun end(c: org.robolectric.android.controller.ActivityController<*>) {
        if (state(c) == androidx.lifecycle.Lifecycle.State.RESUMED) c.pause()
        if (state(c).isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) c.stop()
        c.destroy()
    }

    /** The home button: the screens still resumed are paused and stopped, and the app is in the background. */
    fun home() = controllers.values.filter { state(it) == androidx.lifecycle.Lifecycle.State.RESUMED }.forEach { it.pause().stop() }.also { idle() }

    /** Back to the app from the home screen: the screens [home] stopped that aren't finishing start and resume again. */
    fun back() = controllers.values.filter { state(it) == androidx.lifecycle.Lifecycle.State.CREATED && !it.get().isFinishing }.forEach { it.restart().resume() }.also { idle() }

    /** Starts [intent] as a notification does (NEW_TASK | CLEAR_TASK): the old screens are destroyed, the new one created. */
    fun startNewTask(intent: Intent): Activity {
        controllers.values.forEach { c -> c.get().finish(); end(c) }
        controllers.clear()
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
    }

    /** A pull down on [view]: the gesture's end, the refresh listener (its spinner animation ends only when drawn). */
    fun pullDown(view: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        view.isRefreshing = true
        (listener.apply { isAccessible = true }.get(view) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    fun type(root: View, id: Int, text: String) {
        root.findViewById<EditText>(id)!!.setText(text)
        idle()
    }

    /** Clicks a view as a finger does: only an enabled, shown view takes the click. */
    fun click(view: View) {
        check(view.isShown && view.isEnabled) { "$view can't be clicked" }
        view.performClick()
        idle()
    }

    fun click(root: View, id: Int) = click(root.findViewById<View>(id)!!)

    /** Clicks the shown view whose text is [text]. */
    fun click(root: View, text: String) = click(find(root) { it is TextView && it.isShown && it.text.toString() == text }!!)

    fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), match) }.firstOrNull() }

    /** The texts of the shown views, in layout order; an empty field shows its hint in brackets. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText -> listOf("[" + view.text.ifEmpty { view.hint ?: "" } + "]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun dialogButton(which: Int) = click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(which))

    fun screenshot(activity: Activity, name: String): File {
        idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Start to the login screen, then the server address and the insecure-connection warning. */
    fun enterServer(baseUrl: String): LoginActivity {
        launch()
        val login = next(LoginActivity::class.java)
        val root = login.window.decorView
        type(root, R.id.server_et, baseUrl)
        click(root, R.id.server_check_btn)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        return login
    }

    /** [enterServer], then the credential step. */
    fun connect(baseUrl: String): LoginActivity {
        val login = enterServer(baseUrl)
        waitFor("the credential view") { login.window.decorView.findViewById<View>(R.id.credential_username_et)?.isShown == true }
        return login
    }

    /** Signs in from the start and waits for the first data download and the inbox's rows. */
    fun signIn(baseUrl: String, user: String = "alice", password: String = "alice123"): MainActivity {
        val root = connect(baseUrl).window.decorView
        type(root, R.id.credential_username_et, user)
        type(root, R.id.credential_password_et, password)
        click(root, R.id.credential_login_btn)
        next(DataSetupActivity::class.java)
        return inbox(next(MainActivity::class.java))
    }

    fun inbox(main: MainActivity): MainActivity {
        waitFor({ "the inbox's tasks, not ${texts(main)}" }) { texts(main).contains("Inbox") && find(main.window.decorView) { it.id == R.id.inbox_list_rv && (it as ViewGroup).childCount > 0 } != null }
        return main
    }

    /** Opens the drawer, the user's menu under the user's row, and taps [item] in it. */
    fun userMenu(main: MainActivity, item: Int) {
        main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.inbox_drawer_layout)!!.openDrawer(androidx.core.view.GravityCompat.START, false)
        Thread.sleep(300) // the drawer's opened notice goes through a background thread, as before a finger's next tap
        idle()
        val root = main.window.decorView
        if (!root.findViewById<View>(item)!!.isShown) click(root, R.id.user_holder)
        waitFor("the user's menu") { root.findViewById<View>(item)!!.isShown }
        click(root, item)
    }
}
