/*
 * Runs the app's start-up jobs end to end in Robolectric against a StubServer, driving the real
 * launcher, login, data-setup and inbox screens through AppDriver. Every test wraps its body in
 * serve, which opens a new StubServer and closes it once the body returns or throws.
 * AppDriver.uninstall runs before and after each test to clear static state a previous test left.
 * The tests cover the server-address step, credential checks, the first data download, inbox
 * refresh, sort and search, and repeated starts that go straight to the inbox.
 */
package com.k2.workspace

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import com.k2.StubServer
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.connect
import com.k2.workspace.AppDriver.dialogButton
import com.k2.workspace.AppDriver.inbox
import com.k2.workspace.AppDriver.launch
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.pullDown
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.type
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.datasetup.DataSetupActivity
import com.k2.workspace.features.inbox.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The start jobs against stubs/server, walked through the real screens from the launcher. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * The task titles the stub shows right after sign-in, in list order; the repeated title is two
     * separate tasks.
     */
    private val tasks = listOf("Approve leave", "Review expense claim", "Review expense claim")

    /** Each test starts on a fresh install, and leaves none of its data to the next. */
    @Before
    @After
    fun uninstall() = AppDriver.uninstall()

    /**
     * use closes the server even when job throws; the job's result is dropped so each test
     * function returns Unit, as JUnit needs.
     */
    private fun serve(job: (StubServer) -> Any?) = StubServer().use { job(it); Unit }

    /**
     * Keeps only the task titles from all the screen's texts, so headers and labels don't disturb
     * the comparisons.
     */
    private fun rows(main: MainActivity) = texts(main).filter { it == "Approve leave" || it == "Review expense claim" }

    @Test
    fun serverAddress() = serve { server ->
        launch()
        val root = next(LoginActivity::class.java).window.decorView
        // This first click is made with the address field still empty, to bring up the
        // blank-address message.
        click(root, R.id.server_check_btn)
        waitFor("the blank-address message") { texts(root).contains("Enter a server address") }
        type(root, R.id.server_et, server.baseUrl)
        click(root, R.id.server_check_btn)
        // Confirms the insecure-connection warning the stub's address brings up.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        // texts shows an empty field's hint in brackets, so this finds the two empty credential
        // fields and the button.
        waitFor("the credential view") { texts(root).containsAll(listOf("[Username]", "[Password]", "Sign In")) }
    }

    @Test
    fun credentials() = serve { server ->
        val root = connect(server.baseUrl).window.decorView
        type(root, R.id.credential_password_et, "alice123")
        assertFalse("sign-in is refused while the user name is empty", root.findViewById<android.view.View>(R.id.credential_login_btn)!!.isEnabled)
        // With the button disabled, the empty user name is reported through the keyboard's Done
        // action instead.
        root.findViewById<EditText>(R.id.credential_password_et)!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor("the empty-user-name message") { texts(root).any { it == "Enter your username" } }
        type(root, R.id.credential_username_et, "alice")
        type(root, R.id.credential_password_et, "wrong")
        click(root, R.id.credential_login_btn)
        waitFor("the sign-in error") { texts(root).any { it.startsWith("Sign-in failed") } }
        type(root, R.id.credential_password_et, "alice123")
        click(root, R.id.credential_login_btn)
        // Reaching the data-setup screen is the sign-in's success check.
        next(DataSetupActivity::class.java)
    }

    @Test
    fun firstDataDownload() = serve { server ->
        val root = connect(server.baseUrl).window.decorView
        type(root, R.id.credential_username_et, "alice")
        type(root, R.id.credential_password_et, "alice123")
        click(root, R.id.credential_login_btn)
        val setup = next(DataSetupActivity::class.java)
        // Read right after the setup screen is created, while the download is still running.
        assertTrue(texts(setup).contains("Retrieving settings…"))
        val main = inbox(next(MainActivity::class.java))
        assertEquals(tasks, rows(main))
    }

    @Test
    fun inboxRefreshSortSearch() = serve { server ->
        val main = signIn(server.baseUrl)
        val root = main.window.decorView
        // Another device actions a task; pulling to refresh drops it from the list.
        val put = URL(server.baseUrl + "k2api/api/worklistitem/102_3").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Content-Type", "application/json")
        put.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:alice123".toByteArray()))
        put.outputStream.use { it.write("""{"SelectedCustomAction":"Approve"}""".toByteArray()) }
        // Integer division takes any 2xx code, 200 or 204 alike, to 2.
        assertEquals(2, put.responseCode / 100)
        pullDown(root.findViewById(R.id.inbox_pull_refresh)!!)
        waitFor("the refreshed inbox") { rows(main).size == 2 }
        click(root, R.id.task_list_sort_holder)
        // The sort choices are read from the most recently added fragment.
        click(main.supportFragmentManager.fragments.last().requireView(), "Priority")
        waitFor("the priority sort") { main.supportActionBar!!.subtitle == "Priority" }
        click(root, "Search")
        (root.findViewById<androidx.appcompat.widget.Toolbar>(R.id.inbox_toolbar)!!.menu.findItem(R.id.main_activity_search).actionView as SearchView).setQuery("leave", false)
        // Only one title contains "leave", so both expense rows must be gone.
        waitFor("the search result") { rows(main) == listOf("Approve leave") }
    }

    @Test
    fun nextStartOpensInbox() = serve { server ->
        AppDriver.close(signIn(server.baseUrl))
        // Every later start in the same process opens the inbox, not only the first ones.
        repeat(4) {
            // Drops what earlier starts left queued, so this start must open the inbox itself.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
            launch()
            val main = inbox(next(MainActivity::class.java))
            assertEquals(tasks, rows(main))
            // Closing destroys the inbox, so the next round's launch begins with no screen open.
            AppDriver.close(main)
        }
    }
}
