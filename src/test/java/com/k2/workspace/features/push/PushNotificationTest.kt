/*
 * Checks push notifications against a stub server. Hub registrations are read back by reflection
 * on NotificationHub's private static map, and FireBaseInstanceIDService is driven by calling
 * onMessageReceived directly. notifiesOfANewTask moves the app to the background and has the
 * server redirect a task to the signed-in user. It then delivers an empty message and expects one
 * notification whose intent opens an inbox with one more row. signingInRegistersWithTheHub checks
 * the template and tags registered at sign-in. It also checks that a restart keeps the same
 * registration and stored details, and that sign-out removes both. uninstall runs before and after
 * each test, so no state carries over between tests.
 */
package com.k2.workspace.features.push

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.k2.StubServer
import com.k2.data.PaperPushRepository
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.home
import com.k2.workspace.AppDriver.inbox
import com.k2.workspace.AppDriver.launch
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.startNewTask
import com.k2.workspace.AppDriver.userMenu
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.inbox.MainActivity
import com.microsoft.windowsazure.messaging.NotificationHub
import com.microsoft.windowsazure.messaging.TemplateRegistration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** J40: signing in registers the device with the hub, signing out removes it; a push while the app is in the background fetches the tasks, notifies of the new one, and the notification opens the inbox. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @Before
    @After
    fun uninstall() = AppDriver.uninstall()

    @Test
    fun notifiesOfANewTask() = StubServer().use { server ->
        val rows = signIn(server.baseUrl).findViewById<RecyclerView>(R.id.inbox_list_rv)!!.adapter!!.itemCount
        home()
        redirectToAlice(server.baseUrl, "101_7")
        // What Firebase Cloud Messaging does with a message for this device.
        Robolectric.buildService(FireBaseInstanceIDService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle()))
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor("the notification") { notifications.allNotifications.isNotEmpty() }
        // single() also fails if more than one notification was posted.
        val notification = notifications.allNotifications.single()
        assertEquals("You have a new task", shadowOf(notification).contentText)
        // The notification's PendingIntent is started as a new task, the way a tap on it would
        // arrive.
        startNewTask(shadowOf(notification.contentIntent).savedIntent)
        val main = inbox(next(MainActivity::class.java))
        val list = main.findViewById<RecyclerView>(R.id.inbox_list_rv)!!
        // The wait is given 10000 ms, and its message reports the row count at the moment it gives
        // up.
        waitFor({ "the new task in the inbox, not ${list.adapter?.itemCount} rows" }, 10000) { list.adapter?.itemCount == rows + 1 }
    }

    /** Sign-in registers with the hub the server names, once; sign-out removes the registration. */
    @Test
    fun signingInRegistersWithTheHub() = StubServer("-Dsetting.SendPushNotifications=true", "-Dsetting.HubName=acme-hub", "-Dsetting.HubListenAccess=$listen").use { server ->
        val main = signIn(server.baseUrl)
        waitFor("the registration") { registrations().isNotEmpty() }
        val registration = registrations().single()
        // The server's environment id, alone and with the e-mail alice@acme.test in letters and digits, and the e-mail.
        assertEquals(listOf("K2AndroidTemplate", "stub-env-1", "stub-env-1aliceacmetest", "aliceacmetest"), listOf(registration.templateName) + registration.tags)
        // The stored details must hold the hub's registration id, the token Firebase issued, the
        // hub name and the listen connection string.
        val token = FirebaseInstanceId.getInstance().instanceId.result.token
        waitFor("the stored registration") { PaperPushRepository().getRegistrationDetails()?.regId != null }
        assertEquals(listOf(registration.registrationId, token, "acme-hub", listen), PaperPushRepository().getRegistrationDetails()!!.run { listOf(regId, storedToken, currentHubName, currentConnectionString) })

        AppDriver.close(main)
        launch()
        val again = inbox(next(MainActivity::class.java))
        // Waits up to 3 seconds for any change and ignores the timeout. The assertion that follows
        // then shows the restart neither registered again nor removed the entry.
        runCatching { waitFor("", 3000) { registrations() != listOf(registration) } }
        assertEquals(listOf(registration), registrations())

        userMenu(again, R.id.menu_logout_holder)
        next(LoginActivity::class.java)
        waitFor("the registration removed") { registrations().isEmpty() }
        assertNull(PaperPushRepository().getRegistrationDetails())
    }

    companion object {
        /**
         * The connection string the server is set to hand out; it also forms part of the key in
         * the hub map.
         */
        const val listen = "Endpoint=sb://acme.test/;SharedAccessKeyName=Listen;SharedAccessKey=k"

        /** What the hub stand-in keeps for acme-hub. */
        fun registrations(): List<TemplateRegistration> {
            // hubs is static, so it is read with get(null); the map is locked while it is read
            // because app threads also write to it.
            val hubs = NotificationHub::class.java.getDeclaredField("hubs").apply { isAccessible = true }.get(null) as Map<*, *>
            // The key is the hub name and the connection string joined by '|'. With no entry yet,
            // the cast gives null and an empty list is returned.
            val hub = synchronized(hubs) { hubs["acme-hub|$listen"] } as MutableMap<*, *>? ?: return emptyList()
            // Copies the values under the hub's lock, so later registrations cannot change the
            // returned list.
            return synchronized(hub) { hub.values.map { it as TemplateRegistration } }
        }


        /** Bob hands his task to Alice. */
        fun redirectToAlice(baseUrl: String, serial: String) {
            // Using the second account's credentials, the PUT redirects the worklist item with
            // this serial to the signed-in user's fully qualified name.
            val put = URL(baseUrl + "k2api/api/worklistitem/$serial").openConnection() as HttpURLConnection
            put.requestMethod = "PUT"
            put.doOutput = true
            put.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("bob:bob123".toByteArray()))
            put.outputStream.use { it.write("""{"RedirectTo":{"Fqn":"ACME:ACME\\alice"}}""".toByteArray()) }
            // Any 2xx status is accepted.
            assertEquals(2, put.responseCode / 100)
        }
    }
}
