/*
 * Handles incoming FCM messages and token changes. Each message stores the application context and
 * reschedules pushRunnable one second later on the main looper, so a burst of messages produces a
 * single run. That run hands the push to the logged-in component's handler. If the app is in the
 * background when the handler reports Success, it shows a notification with the returned
 * transaction count. A new token is announced by posting PushTokenRefreshedEvent on the default
 * EventBus.
 */
package com.k2.workspace.features.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.k2.domain.Success
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.K2Logger
import com.k2.domain.features.push.PushTokenRefreshedEvent
import com.k2.workspace.K2Application
import com.k2.workspace.features.notification.K2NotificationHandler
import org.greenrobot.eventbus.EventBus

/**
 * Service handling push token refreshes and push received from firebase.
 */
class FireBaseInstanceIDService : FirebaseMessagingService() {
    private var handler: Handler? = null
    /**
     * Set on each received message; pushRunnable and ReceivedPushToast read it.
     */
    internal var context: Context? = null

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        context = applicationContext
        scheduleDelayedHandling()
    }

    private fun scheduleDelayedHandling() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Removing before posting debounces: messages at 0, 400 and 900 ms leave one pending run
        // at 1900 ms.
        handler?.removeCallbacks(pushRunnable)
        handler?.postDelayed(pushRunnable, 1000L)
    }

    private val pushRunnable = Runnable {
        var logger: K2Logger? = null
        try {
            val application = context?.applicationContext as K2Application
            val loggedInComponent = application.loggedInComponent
            val pushHandler = loggedInComponent.pushNotificationHandler()
            // The logger is only known from here on, so failures in the lines above are caught but
            // not logged.
            logger = loggedInComponent.k2Logger()
            val lifecycleCallback = application.lifecycleCallback
            pushHandler.pushReceived(
                    lifecycleCallback.isInBackground(),
                    true
            ) {
                // Background state is checked again when the result arrives, since the app may
                // have come to the foreground meanwhile.
                if ((context?.applicationContext as K2Application).lifecycleCallback.isInBackground() && it is Success) {
                    val transactionCount: Int = it.value
                    K2NotificationHandler.showNotification(context!!, transactionCount)
                }
            }
        } catch (error: OutOfMemoryError) {
            logger?.logError(DevLoggingStandard.pushNotifications,
                    "OutOfMemory Error in FireBaseInstanceIDService",
                    "Error Message: " + error.message)
        } catch (exception: Exception) {
            logger?.logError(DevLoggingStandard.pushNotifications,
                    "Exception on onMessageReceived in FireBaseInstanceIDService",
                    "Exception Message: " + exception.message)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        EventBus.getDefault().post(PushTokenRefreshedEvent)
    }

}
