package com.k2.workspace.features.auth.login

import android.app.AlertDialog
import android.widget.EditText
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.enterServer
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.inbox
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.features.datasetup.DataSetupActivity
import com.k2.workspace.features.inbox.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J5: a server that asks for a Bearer token (WWW-Authenticate: Bearer authorization_uri) signs in through Azure AD. */
@RunWith(RobolectricTestRunner::class)
class OAuthSignInTest {
    @Before
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun signsInWithAnAzureAdToken() = StubServer("-Dauth=oauth").use { server ->
        enterServer(server.baseUrl)
        waitFor("the Azure AD sign-in") { ShadowDialog.getLatestDialog() is AlertDialog }
        val account = ShadowDialog.getLatestDialog() as AlertDialog
        (find(account.window!!.decorView) { it is EditText } as EditText).setText("alice")
        click(account.getButton(AlertDialog.BUTTON_POSITIVE))
        next(DataSetupActivity::class.java)
        // Every call after sign-in carries the token (the server has no other credential of the user).
        inbox(next(MainActivity::class.java))
        Unit
    }
}
