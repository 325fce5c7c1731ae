/*
 * Clears the device's push setup off the calling thread. It reads the stored registration details,
 * passes the regId to a NotificationHub built from the stored hub name and connection string,
 * optionally wipes the stored details, then deletes the Firebase instance id. Outcomes are only
 * logged, so the caller gets no result.
 */
package com.k2.workspace.features.push

import android.content.Context
import com.google.firebase.iid.FirebaseInstanceId
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.push.PushRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.microsoft.windowsazure.messaging.NotificationHub
import java.io.IOException
import javax.inject.Inject

class PushDeRegistrationHandler @Inject constructor(
        private val backgroundExecutor: BackgroundExecutor,
        private val pushRepository: PushRepository,
        private val logger: Logger
) {

    // Unregisters from the notification hub and deletes the Firebase instance id on a background thread
    fun clearPushRegistration(context: Context, clearPushDetails: Boolean = true) {
        // Returns at once, and all the work, including network calls, runs on the executor's
        // thread.
        backgroundExecutor.execute {
            try {
                val registrationDetails = pushRepository.getRegistrationDetails()
                // With no stored details or no regId the hub step is skipped, but clearing and
                // instance-id deletion still run.
                if (registrationDetails != null && registrationDetails.regId != null) {
                    val hub = NotificationHub(registrationDetails.currentHubName, registrationDetails.currentConnectionString, context)
                    hub.f(registrationDetails.regId)
                }
                // Passing false keeps the stored details in the repository.
                if ( clearPushDetails) {
                    pushRepository.clearRegistration()
                }

                // This inner try stops an IOException here from reaching the outer catch, so it is
                // logged on its own.
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId()
                    logger.logDebug(
                            DevLoggingStandard.pushNotifications,
                            String.format(DevLoggingStandard.pushDeRegister, DevLoggingStandard.succeeded)
                    )
                } catch (e: IOException) {
                    logger.logError(
                            DevLoggingStandard.pushNotifications,
                            "FireBase deleteInstanceId() error: " + e.localizedMessage)
                }
            } catch (e: Exception) {
                // Reached when the hub or repository steps throw, and any later steps, including
                // instance-id deletion, are then skipped.
                logger.logError(
                        DevLoggingStandard.pushNotifications,
                        String.format(DevLoggingStandard.pushDeRegister, DevLoggingStandard.failed),
                        e.localizedMessage)
            }
        }
    }
}
