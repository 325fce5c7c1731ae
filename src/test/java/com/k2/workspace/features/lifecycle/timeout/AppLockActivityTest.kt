package com.k2.workspace.features.lifecycle.timeout

import android.os.Looper
import android.os.Process
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.type
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import com.k2.workspace.features.auth.login.LoginActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

/** Left idle past the server's ApplicationTimeout (at least 3 minutes), the app warns, then locks (J10). */
@RunWith(RobolectricTestRunner::class)
class AppLockActivityTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    private fun lockedAfterIdling(server: StubServer): AppLockActivity {
        signIn(server.baseUrl)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(160))
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Session timeout"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        return next(AppLockActivity::class.java)
    }

    @Test
    fun aWrongPasswordIsRefusedTheRightOneUnlocks() = StubServer("-Dsetting.ApplicationTimeout=60").use { server ->
        val lock = lockedAfterIdling(server)
        val root = lock.window.decorView
        assertTrue(texts(root).containsAll(listOf("The app was locked. Enter your password to continue.", "ACME:ACME\\alice")))
        type(root, R.id.app_lock_password_et, "wrong")
        click(root, R.id.app_lock_login_btn)
        waitFor("the refusal") { texts(root).contains("Sign-in failed. Check your username and password. (401)") }
        assertFalse(lock.isFinishing)
        type(root, R.id.app_lock_password_et, "alice123")
        click(root, R.id.app_lock_login_btn)
        waitFor("the unlock") { lock.isFinishing }
    }

    @Test
    fun changeUserSignsOut() = StubServer("-Dsetting.ApplicationTimeout=60").use { server ->
        click(lockedAfterIdling(server).window.decorView, R.id.app_lock_sign_out_btn)
        assertTrue(texts(next(LoginActivity::class.java)).contains("[Server address]"))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
