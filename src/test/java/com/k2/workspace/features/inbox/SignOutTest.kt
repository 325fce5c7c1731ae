/*
 * Checks sign-out from the user menu. With nothing cached, a progress dialog shows and the app
 * ends at the login screen with its process killed. With a cached form response, a confirmation
 * shows first: Cancel keeps the session, OK signs out. signedOut checks both the login screen and
 * the process kill that Robolectric recorded.
 */
package com.k2.workspace.features.inbox

import android.os.Process
import android.app.AlertDialog
import com.k2.StubServer
import com.k2.data.PaperCacheResponseRepository
import com.k2.domain.features.caching.ResponseDto
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.userMenu
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import com.k2.workspace.features.auth.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

/** Sign-out from the drawer: at once, or after a warning when data kept on the device would be lost (J12). */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    @After
    fun uninstall() = AppDriver.uninstall()

    private fun signedOut() {
        // The login screen is recognised by its server address hint among its texts.
        assertTrue(texts(next(LoginActivity::class.java)).contains("[Server address]"))
        // Signing out kills the app's own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun withNothingUnsavedSignsOutAtOnce() = StubServer().use { server ->
        userMenu(signIn(server.baseUrl), R.id.menu_logout_holder)
        // The progress dialog's only text is the signing-out message.
        waitFor("the sign-out") { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) } == listOf("Signing out…") }
        signedOut()
    }

    @Test
    fun aFormKeptForOfflineUseIsWarnedAbout() = StubServer().use { server ->
        val main = signIn(server.baseUrl)
        // A saved form response is data kept on the device, and that makes the sign-out warn
        // first.
        PaperCacheResponseRepository().saveResponse(ResponseDto(server.baseUrl + "Runtime/Runtime/Form/Leave+Approval/?SerialNo=104_2"))
        fun warning(): AlertDialog {
            userMenu(main, R.id.menu_logout_holder)
            // The message is built only on timeout, so it names whatever dialog was showing
            // instead.
            waitFor({ "the warning, not " + ShadowDialog.getLatestDialog() }) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        val dialog = warning()
        assertEquals(listOf("Sign out", "Are you sure you want to sign out?\n\nThis deletes data kept on this device and can't be undone.", "Cancel", "OK"),
            texts(dialog.window!!.decorView))
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        // Cancel leaves the process running.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        // The warning is reopened from the menu, and OK completes the sign-out.
        click(warning().getButton(AlertDialog.BUTTON_POSITIVE))
        signedOut()
    }
}
