/*
 * Starts the app in Robolectric with native graphics on a fixed 360 by 640 dp extra-high-density
 * screen, so the drawn screenshots have a known size. The single test launches the launcher
 * activity while a StubServer runs, prints each screen's texts with its PNG path, and checks the
 * login screen's visible texts.
 */
package com.k2.workspace

import com.k2.StubServer
import com.k2.workspace.AppDriver.launch
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.screenshot
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.features.auth.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The README's start: stubs/server up, the app started as Android starts it, its first screens printed and drawn. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @Test
    fun firstScreen() {
        StubServer().use { server ->
            println("stubs/server at ${server.baseUrl}")
            val splash = launch()
            println("Launch screen (${splash.javaClass.simpleName}) shows ${texts(splash)}: ${screenshot(splash, "start-launch")}")
            val login = next(LoginActivity::class.java)
            val shown = texts(login)
            println("First screen (${login.javaClass.simpleName}) shows $shown: ${screenshot(login, "start-login")}")
            // The comparison is exact, so any extra visible text or changed label fails it.
            assertEquals(listOf("[Server address]", "Connect", "2.2.42.737"), shown)
        }
    }
}
