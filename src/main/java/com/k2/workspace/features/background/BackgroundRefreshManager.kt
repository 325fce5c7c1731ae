/*
 * Schedules and cancels the periodic BackgroundRefreshWorker through WorkManager under one unique
 * work name, the worker's simple class name. The work needs a connected network and a battery that
 * is not low, and it repeats every 15 minutes. REPLACE means each scheduling call discards any
 * earlier schedule under that name. WorkManager errors are logged, not thrown.
 */
package com.k2.workspace.features.background

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import java.util.concurrent.TimeUnit

object BackgroundRefreshManager {
    fun scheduleWorker(logger: Logger) {

        try {

            val constraints = Constraints.Builder().apply {
                setRequiredNetworkType(NetworkType.CONNECTED)
                setRequiresBatteryNotLow(true)
            }.build()


            val periodicWork =
                PeriodicWorkRequest.Builder(BackgroundRefreshWorker::class.java, 15, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .build()

            // The no-argument getInstance throws if WorkManager has not been initialized, and the
            // catch below logs that.
            WorkManager.getInstance().enqueueUniquePeriodicWork(BackgroundRefreshWorker::class.java.simpleName, ExistingPeriodicWorkPolicy.REPLACE, periodicWork)

            logger.logInfo(DevLoggingStandard.backgroundRefresh, "Background Refresh Worker queued")

        } catch (e: Exception) {
            logger.logError(DevLoggingStandard.backgroundRefresh, "Error creating Background Refresh Worker : ${e.message}")
        }
    }

    fun cancelWorker(logger: Logger) {
        try {
            // This uses the same unique name as scheduleWorker, so it cancels exactly that
            // periodic work.
            WorkManager.getInstance().cancelUniqueWork(BackgroundRefreshWorker::class.java.simpleName)
        } catch (e: Exception) {
            logger.logError(DevLoggingStandard.backgroundRefresh, "Error cancelling Background Refresh Worker : ${e.message}")
        }
    }
}
