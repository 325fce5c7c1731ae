/*
 * Checks how the app applies app restrictions from RestrictionsManager, set through Robolectric's
 * shadow before each launch. The first test sets a server URL, primary and accent colours, a dark
 * theme and a logo URL. It then checks the login screen's accent text colour, status bar and
 * loaded logo, and after sign-in the toolbar colour. The second test signs in to an address other
 * than the managed one, expects the next launch to show the server-change screen, and checks that
 * signing in again there kills the process and reopens the login. Each test resets AppDriver's
 * static state and the theme manager's themeLoaded flag before and after.
 */
package com.k2.workspace.features.appconfig

import android.content.RestrictionsManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.click
import com.k2.workspace.AppDriver.dialogButton
import com.k2.workspace.AppDriver.inbox
import com.k2.workspace.AppDriver.launch
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.type
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.datasetup.DataSetupActivity
import com.k2.workspace.features.inbox.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** The app restrictions set by device management: server, colours, theme and logo (J2); a changed server (J11). */
@RunWith(RobolectricTestRunner::class)
class ManagedConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The theme is read once a process: each test starts a new one. */
    @Before
    @After
    fun uninstall() {
        AppDriver.uninstall()
        // The flag is cleared by reflection on the CustomThemeManager object itself, passed as the
        // receiver of the static-style field.
        CustomThemeManager::class.java.getDeclaredField("themeLoaded").apply { isAccessible = true }.setBoolean(CustomThemeManager, false)
    }

    /**
     * Sets the whole restriction bundle at once as strings; keys not passed are absent from it.
     */
    private fun manage(vararg values: Pair<String, String>) = shadowOf(app.getSystemService(RestrictionsManager::class.java))
        .setApplicationRestrictions(Bundle().apply { values.forEach { (key, value) -> putString(key, value) } })

    /**
     * Waits for the credential step that follows the server check, then returns the root to type
     * into.
     */
    private fun credentials(login: LoginActivity): View {
        val root = login.window.decorView
        waitFor("the credential view") { root.findViewById<View>(R.id.credential_username_et)?.isShown == true }
        return root
    }

    private fun signIn(root: View): MainActivity {
        type(root, R.id.credential_username_et, "alice")
        type(root, R.id.credential_password_et, "alice123")
        click(root, R.id.credential_login_btn)
        next(DataSetupActivity::class.java)
        return inbox(next(MainActivity::class.java))
    }

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun theManagedServerColoursThemeAndLogoApply() = StubServer().use { server ->
        manage("server_url" to server.baseUrl, "app_color_primary" to "Teal", "app_color_accent" to "deep orange",
            "app_light_theme" to "Dark", "company_logo" to server.baseUrl + "Runtime/Styles/logo.png")
        // Sets up Picasso's content provider, which gives Picasso its context, before the logo is
        // requested.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.k2.workspace.com.squareup.picasso")
        launch()
        val login = next(LoginActivity::class.java)
        val root = credentials(login)
        // "deep orange" as the accent shows up as the 500 shade on the back button's text; "Teal"
        // is checked later on the inbox toolbar.
        assertEquals(color(R.color.md_deep_orange_500), root.findViewById<TextView>(R.id.credential_back_btn)!!.currentTextColor)
        assertEquals(color(R.color.darkBackground), login.window.statusBarColor)
        // The logo loads in the background; a BitmapDrawable in the holder means it arrived.
        waitFor("the company logo") { login.findViewById<ImageView>(R.id.k2_login_holder)!!.drawable is BitmapDrawable }
        val main = signIn(root)
        assertEquals(color(R.color.md_teal_500), (main.findViewById<Toolbar>(R.id.inbox_toolbar)!!.background as ColorDrawable).color)
    }

    @Test
    fun aServerChangedByDeviceManagementSignsOut() = StubServer().use { server ->
        manage("server_url" to server.baseUrl + "denallix/")
        launch()
        val login = next(LoginActivity::class.java)
        val root = credentials(login)
        // Backs out of the credential step to replace the managed address with the plain base URL.
        click(root, R.id.credential_back_btn)
        type(root, R.id.server_et, server.baseUrl)
        click(root, R.id.server_check_btn)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        signIn(credentials(login))

        // A second launch in the same process, with the signed-in server differing from the
        // managed one.
        launch()
        val change = next(ServerConfigChangeActivity::class.java)
        assertTrue(texts(change.window.decorView).contains("Your administrator changed the server. Sign in again to continue."))
        click(change.window.decorView, R.id.server_change_sign_in_btn)
        val again = next(LoginActivity::class.java)
        // The sign-in button there kills the process, which the shadow records, before the login
        // screen opens afresh.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(texts(credentials(again)).contains("[Username]"))
    }
}
