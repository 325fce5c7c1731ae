/*
 * Downloads the server's feature list and records in ServerFeaturesRepository whether the drafts
 * feature is active. A sync starts directly through requestSync on the caller's thread. It can
 * also start as a retry after a failure: on app resume it runs through the background executor,
 * and on a connected-network event it runs in the event handler. isSyncing blocks overlapping
 * syncs, and retryPending marks that the last attempt failed. The instance registers itself on the
 * event bus at construction and is scoped to the user.
 */
package com.k2.domain.features.server.features

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.FeatureDTO
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.NetworkUpdatedEvent
import com.k2.domain.scopes.UserScope

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

@UserScope
class ServerFeaturesSynchronizer @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val k2ApiRepository: K2ApiRepository,
    private val serverFeaturesRepository: ServerFeaturesRepository,
    eventBus: EventBus,
    private val logger: Logger
) {
    private var isSyncing = false
    // Set after a failed sync so that the next resume or reconnect retries it
    private var retryPending = false
    /**
     * The callback is kept after a sync finishes, so retries from resume or reconnect also report
     * to the last requester until clearCallback runs.
     */
    private var syncCallback: ((isSuccess: Boolean) -> Unit)? = null

    init {
        eventBus.register(this)
    }

    fun onAppResume() {
        if (!isSyncing && retryPending) {
            // The flag is set before handing off, so a second resume cannot queue another sync
            // before the first one starts.
            isSyncing = true
            backgroundExecutor.execute {
                syncFeatures()
            }
        }
    }

    private fun applyFeatures(features: List<FeatureDTO>?) {
        // A null or empty list falls to the else branch, which turns drafts off.
        if (features?.isNotEmpty() == true) {
            var isDraftsEnabled = false
            features.forEach {
                val featureName = it.featureName?.toLowerCase()

                // Names match case-insensitively, and a later matching entry overrides an earlier
                // one; for example, entries with active true then false leave drafts disabled.
                when (featureName) {
                    "sourcecode.drafts" -> {
                        isDraftsEnabled = it.isActive
                    }
                }
            }

            serverFeaturesRepository.setDraftsEnabled(isDraftsEnabled)
            logger.logInfo(
                DevLoggingStandard.networkRequests,
                String.format(
                    DevLoggingStandard.featuresDownload,
                    "Server Features Received - SourceCode.Drafts enabled : $isDraftsEnabled"
                )
            )
        } else {
            logger.logError(
                DevLoggingStandard.networkRequests,
                String.format(
                    DevLoggingStandard.featuresDownload,
                    "No Features received from server"
                )
            )
            serverFeaturesRepository.setDraftsEnabled(false)
        }
    }

    private fun syncFeatures(refresh: Boolean = false) {
        isSyncing = true
        // Retries from resume or network events use the default refresh value of false.
        val result = k2ApiRepository.getFeatures(refresh)

        when (result) {
            is Success -> {
                retryPending = false
                applyFeatures(result.value)
                syncCallback?.invoke(true)
            }
            is Failure -> {
                retryPending = true
                logger.logError(
                    DevLoggingStandard.networkRequests,
                    String.format(DevLoggingStandard.featuresDownload, result.reason.toString())
                )
                syncCallback?.invoke(false)
            }
        }

        isSyncing = false
    }

    fun requestSync(refresh: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        if (!isSyncing) {
            syncCallback = callback
            syncFeatures(refresh)
        }
    }

    fun clearCallback() {
        syncCallback = null
    }

    @Subscribe
    fun networkChangeEvent(networkUpdatedEvent: NetworkUpdatedEvent) {
        if (networkUpdatedEvent.isConnected && !isSyncing && retryPending) {
            // This sync runs synchronously inside the event handler rather than on the background
            // executor.
            syncFeatures()
        }
    }
}
