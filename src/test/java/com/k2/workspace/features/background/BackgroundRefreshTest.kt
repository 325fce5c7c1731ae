/*
 * Signs in against a stub server, sends the app to the home screen, has the server hand alice a
 * new task, then runs the periodic background worker through WorkManager's test driver and checks
 * the notification and the inbox. WorkManager runs on a synchronous executor, so the worker's code
 * runs on the thread that releases it. After the test, the work database is closed and the
 * WorkManager delegate is cleared so the next test can set up its own.
 */
package com.k2.workspace.features.background

import android.app.NotificationManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.k2.StubServer
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.back
import com.k2.workspace.AppDriver.home
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import com.k2.workspace.features.push.PushNotificationTest.Companion.redirectToAlice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J41: the 15-minute background refresh fetches the tasks, updates the inbox and notifies of the new one. */
@RunWith(RobolectricTestRunner::class)
class BackgroundRefreshTest {
    @Before
    fun uninstall() = AppDriver.uninstall()

    @After
    fun stopWorkManager() {
        // The database is closed first, then the static delegate is cleared, so no WorkManager
        // instance carries over into the next test.
        WorkManagerTestInitHelper.closeWorkDatabase()
        WorkManagerImpl.setDelegate(null)
        uninstall()
    }

    @Test
    fun refreshesTheInboxInTheBackground() = StubServer().use { server ->
        val app = RuntimeEnvironment.getApplication()
        // Set up before signIn, so the unique work looked up below by the worker's simple class
        // name must already be enqueued by the time signIn returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val list = signIn(server.baseUrl).findViewById<RecyclerView>(R.id.inbox_list_rv)!!
        // Counted before the refresh so the last wait can expect exactly one more row: for
        // example, 3 rows now means 4 after the refresh.
        val rows = list.adapter!!.itemCount
        home()
        redirectToAlice(server.baseUrl, "101_7")
        // single() fails unless exactly one WorkInfo carries that unique name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(BackgroundRefreshWorker::class.java.simpleName).get().single()
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Under the test driver a periodic worker runs only once its constraints and its period
        // delay have both been marked as met.
        driver.setAllConstraintsMet(work.id)
        driver.setPeriodDelayMet(work.id)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor("the notification") { notifications.allNotifications.isNotEmpty() }
        // single() also checks that the refresh posted exactly one notification.
        assertEquals("You have a new task", shadowOf(notifications.allNotifications.single()).contentText)
        // Back in the app with the server out of reach, the inbox shows what the refresh kept.
        server.close()
        back()
        // With the server closed, the extra row can only come from what the background refresh
        // stored.
        waitFor({ "the new task in the inbox, not ${list.adapter?.itemCount} rows" }, 10000) { list.adapter?.itemCount == rows + 1 }
    }
}
