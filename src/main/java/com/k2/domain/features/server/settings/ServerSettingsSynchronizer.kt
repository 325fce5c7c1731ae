package com.k2.domain.features.server.settings

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.SettingsDto
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.push.PushNotificationSettings
import com.k2.domain.features.push.PushRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.NetworkUpdatedEvent
import com.k2.domain.scopes.UserScope
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

/**
 * One instance per user scope, so the sync flags and the callback are shared by every caller.
 */
@UserScope
class ServerSettingsSynchronizer @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val k2ApiRepository: K2ApiRepository,
    private val timeoutRepository: TimeoutRepository,
    private val keyValueStore: KeyValueStore,
    private val logger: Logger,
    private val pushRepository: PushRepository,
    private val eventbus: EventBus
) {
    // Private fields
    private var syncInProgress = false
    /**
     * Set after a failed or thrown fetch and cleared on success, so syncIfNeeded and reconnects
     * retry even when timeout and push are configured.
     */
    private var needsRefresh = false
    /**
     * A single slot that each syncSettings call replaces, even while an earlier sync is still
     * running.
     */
    private var onSyncCompleteCallback: ((Boolean) -> Unit)? = null

    /**
     * Without registration, networkChangeEvent never receives NetworkUpdatedEvent.
     */
    init {
        // Register this class to listen to network change events
        eventbus.register(this)
    }

    /**
     * Trigger a sync if necessary (timeout or push needs configuration).
     */
    fun syncIfNeeded() {
        // Check if a sync is already in progress or if the timeout or push settings need configuration
        if (!syncInProgress && (!timeoutRepository.isTimeoutConfigured() || !pushRepository.isRegistered() || needsRefresh)) {
            // Set before queuing the background call, so a second trigger before the task starts
            // does not queue another.
            syncInProgress = true
            executeSettingsCall()
        }
    }

    /**
     * Apply server settings from a list of SettingsDto.
     * Updates timeout, push, and feedback settings based on the received data.
     *
     * @param settings List of settings retrieved from the server.
     */
    private fun applySettings(settings: List<com.k2.domain.data.SettingsDto>?) {
        // Handle the case where no settings were received
        if (settings != null && settings.isEmpty()) {
            // Only an empty list reaches this branch. A null list skips the loop and still reports
            // success with blank push settings.
            logger.logError(DevLoggingStandard.networkRequests, DevLoggingStandard.serverSettingsDownload, "No Settings received from server")
            timeoutRepository.clear()
            pushRepository.clearRegistration()
            eventbus.post(ServerSettingsRetrievedEvent)
            // Stores an empty id rather than removing the key.
            keyValueStore.putString("feedback_url_id", "")
            onSyncCompleteCallback?.invoke(false)
            return
        }

        // Initialize variables to store push settings
        var environmentId = ""
        var hubName = ""
        var hubListenAccess = ""

        // Process each setting from the received list and apply changes
        settings?.forEach { setting ->
            val settingName = setting.name
            if (settingName == null) return@forEach

            // Check if the setting matches any timeout or push-related settings and apply accordingly
            if (settingName == null || settingName.contains("ApplicationTimeout")) {
                // Names match by substring, and a setting without a name is skipped. If a name
                // repeats, the later entry wins.
                timeoutRepository.setApplicationTimeout(setting.value ?: "-1")
            }
            if (settingName == null || settingName.contains("SignOutOnTimeOut")) {
                // toBoolean is true only for "true" in any letter case. Any other value, or a
                // missing one, gives false.
                timeoutRepository.setSignOutOnTimeout(setting.value?.toBoolean() ?: false)
            }
            if (settingName == null || settingName.contains("SendPushNotifications")) {
                pushRepository.setEnabled(setting.value?.toBoolean() ?: false)
            }
            if (settingName == null || settingName.contains("EnvironmentId")) {
                environmentId = setting.value ?: ""
            }
            if (settingName == null || settingName.contains("HubName")) {
                hubName = setting.value ?: ""
            }
            if (settingName == null || settingName.contains("HubListenAccess")) {
                hubListenAccess = setting.value ?: ""
            }
            if (settingName == null || settingName.contains("FeedbackURL")) {
                keyValueStore.putString("feedback_url_id", setting.value ?: "")
            }
        }

        // Log push registration settings
        logger.logInfo(DevLoggingStandard.networkRequests, DevLoggingStandard.pushSettings, "Push Settings Received",
                "Is push enabled : ${pushRepository.isEnabled()}",
                "Environment ID : $environmentId",
                "Hub Name : $hubName",
                "Hub Listen Access : $hubListenAccess")

        // Set the new push notification settings
        val pushNotificationSettings = PushNotificationSettings(hubListenAccess, hubName, environmentId)
        // Applied even when some ids stayed blank because no matching setting arrived.
        pushRepository.setSettings(pushNotificationSettings)

        // Post event indicating settings have been retrieved
        eventbus.post(ServerSettingsRetrievedEvent)
        // On the executeSettingsCall path, this runs before syncInProgress is cleared, so a
        // syncSettings call made from this callback starts no new sync.
        onSyncCompleteCallback?.invoke(true)
    }

    /**
     * Refresh details about the server and report the outcome to the given callback.
     */
    fun refreshAboutDetails(refreshCallback: (Boolean) -> Unit) {
        // If no sync is already in progress, perform a settings call
        if (!syncInProgress) {
            // If a sync is already running, the request is dropped and refreshCallback is never
            // called.
            syncInProgress = true
            backgroundExecutor.execute {
                try {
                    when (val result = k2ApiRepository.getServerSettings()) {
                        is Success -> {
                            // applySettings also fires the stored onSyncCompleteCallback, in addition
                            // to refreshCallback.
                            applySettings(result.value)
                            syncInProgress = false
                            refreshCallback(true)
                        }
                        is Failure -> {
                            syncInProgress = false
                            logger.logError(DevLoggingStandard.networkRequests, DevLoggingStandard.serverSettingsDownload, result.reason.toString())
                            refreshCallback(false)
                        }
                    }
                } catch (e: Exception) {
                    syncInProgress = false
                    logger.logError(DevLoggingStandard.networkRequests, DevLoggingStandard.serverSettingsDownload, e.message ?: "An unknown error occurred.")
                    refreshCallback(false)
                }
            }
        }
    }

    private fun executeSettingsCall(refreshNow: Boolean = false) {
        backgroundExecutor.execute {
            try {
                // Execute the server settings call
                when (val result: Result<List<SettingsDto>, Exception> = k2ApiRepository.getServerSettings(refreshNow)) {
                    is Success -> {
                        needsRefresh = false
                        applySettings(result.value)
                        syncInProgress = false
                    }
                    is Failure -> {
                        needsRefresh = true
                        logger.logError(DevLoggingStandard.networkRequests, DevLoggingStandard.serverSettingsDownload, result.reason.toString())
                        syncInProgress = false
                        onSyncCompleteCallback?.invoke(false)
                    }
                }
            } catch (e: Exception) {
                // Handle any unexpected errors and mark sync as complete
                needsRefresh = true
                logger.logError(DevLoggingStandard.networkRequests, DevLoggingStandard.serverSettingsDownload, e.message ?: "An unknown error occurred.")
                syncInProgress = false
                onSyncCompleteCallback?.invoke(false)
            }
        }
    }

    /**
     * Synchronize server settings by executing an API call.
     *
     * @param refresh Whether to refresh the settings.
     * @param onSyncCompleteCallback Optional callback to execute when sync completes.
     */
    fun syncSettings(refresh: Boolean, onSyncCompleteCallback: ((Boolean) -> Unit)?) {
        // Stored before the in-progress check, so a call made during a running sync receives that
        // sync's result, and its refresh flag is ignored.
        this.onSyncCompleteCallback = onSyncCompleteCallback

        // If no sync is already in progress, start the sync
        if (!syncInProgress) {
            syncInProgress = true
            executeSettingsCall(refresh)
        }
    }

    /**
     * Clears the registered onSyncCompleteCallback.
     */
    fun clearCallback() {
        onSyncCompleteCallback = null
    }

    /**
     * Handle network changes.
     * Triggers a sync when the network becomes connected and if needed.
     */
    @Subscribe
    fun networkChangeEvent(networkUpdatedEvent: NetworkUpdatedEvent) {
        // Sync only if the network is connected and a sync is necessary
        if (networkUpdatedEvent.isConnected && !syncInProgress && (!timeoutRepository.isTimeoutConfigured() || !pushRepository.isRegistered() || needsRefresh)) {
            syncInProgress = true
            executeSettingsCall()
        }
    }

    companion object
}
