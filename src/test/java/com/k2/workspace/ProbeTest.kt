package com.k2.workspace

import com.k2.StubServer
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.launch
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.type
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.features.auth.login.LoginActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProbeTest {
    @Test
    fun probe() {
        StubServer().use { server ->
            val l = launch()
            println("LAUNCH: " + texts(l.window.decorView))
            AppDriver.screenshot(l, "launch")
            val login = next(LoginActivity::class.java)
            println("LOGIN: " + texts(login.window.decorView))
            AppDriver.screenshot(login, "login")
            val root = login.window.decorView

            println("LOGIN2: " + texts(login.window.decorView))
            type(root, R.id.server_et, server.baseUrl)
            click(root, R.id.server_check_btn)
            println("AFTER CONNECT: " + texts(root))
            val t0 = System.currentTimeMillis()
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            try { waitFor("cred", 8000) { root.findViewById<android.view.View>(R.id.credential_username_et) != null } } catch (e: Exception) { println("NO CRED: " + e) }
            println("AFTER CONTINUE " + (System.currentTimeMillis() - t0) + ": " + texts(root))
            type(root, R.id.credential_username_et, "alice")
            type(root, R.id.credential_password_et, "wrong")
            click(root, R.id.credential_login_btn)
            Thread.sleep(2000); AppDriver.idle()
            println("AFTER WRONG: " + texts(root))
            type(root, R.id.credential_password_et, "alice123")
            click(root, R.id.credential_login_btn)
            Thread.sleep(2000); AppDriver.idle()
            println("AFTER RIGHT: " + texts(root))
            val t1 = System.currentTimeMillis()
            val setup = next(com.k2.workspace.features.datasetup.DataSetupActivity::class.java)
            println("SETUP " + (System.currentTimeMillis() - t1) + ": " + texts(setup.window.decorView))
            val main = try { next(com.k2.workspace.features.inbox.MainActivity::class.java) } catch (e: Exception) { println("NO MAIN " + e); println("SETUP: " + texts(setup.window.decorView)); throw e }
            println("MAIN " + (System.currentTimeMillis() - t1) + ": " + texts(main.window.decorView))
            for (i in 1..8) { Thread.sleep(1500); AppDriver.idle()
            println("MAIN$i " + (System.currentTimeMillis() - t1) + ": " + texts(main.window.decorView)) }
            AppDriver.screenshot(main, "inbox")
        }
    }
}
