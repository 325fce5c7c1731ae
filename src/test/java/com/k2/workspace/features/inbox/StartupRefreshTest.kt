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
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The refresh when the main screen first resumes (J8), seen through the workspace events it posts (J14). */
@RunWith(RobolectricTestRunner::class)
class StartupRefreshTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun nextStartBringsTheNewDefaultWorkspace() = StubServer().use { server ->
        close(signIn(server.baseUrl))
        val put = URL(server.baseUrl + "k2api/api/workspace/w2").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:alice123".toByteArray()))
        assertEquals(204, put.responseCode)

        launch()
        val d = Drawer(inbox(next(MainActivity::class.java)))
        d.until("the new default offered") { texts(d.main).contains("Your administrator changed the default workspace.") }
        d.tap("Load", d.main.window.decorView)
        d.open()
        d.until("Finance, now the default, loaded") { texts(d.menu).containsAll(listOf("Finance", "Tasks", "New claim")) }
    }
}
