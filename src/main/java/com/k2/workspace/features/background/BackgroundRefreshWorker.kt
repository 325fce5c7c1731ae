/*
 * Runs the periodic background refresh. When the app is in the background, it asks the logged-in
 * component's push notification handler to refresh. If the app is still in the background when the
 * outcome arrives, a Success shows a notification with the returned Int, and a Failure leads to a
 * retry. Only an outcome delivered before pushReceived returns can change the value returned here.
 */
package com.k2.workspace.features.background

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.workspace.K2Application
import com.k2.workspace.features.notification.K2NotificationHandler

class BackgroundRefreshWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {

        return try {
            // If the context is not a K2Application, the cast throws and the run is retried.
            val app = applicationContext as K2Application

            var result: Boolean = true
            // In the foreground no refresh runs and the result stays true, so the run
            // counts as a success.
            if (app.lifecycleCallback.isInBackground()) {
                val scope = app.loggedInComponent
                val worklistRepository = scope.pushNotificationHandler()

                worklistRepository.pushReceived(true, false) { outcome: com.k2.domain.Result<Int, Unit> ->
                    (applicationContext as K2Application)
                        .let { app ->
                            if (app.lifecycleCallback.isInBackground()) {
                                result = when (outcome) {
                                    is Success -> {
                                        K2NotificationHandler.showNotification(app, outcome.value)
                                        true
                                    }
                                    is Failure -> false
                                }
                            }
                        }
                }
            }

            if (result) Result.success() else Result.retry()

        } catch (e: Throwable) {
            // Catching Throwable means errors as well as exceptions lead to a retry instead of
            // failing the worker.
            Result.retry()
        }
    }
}
