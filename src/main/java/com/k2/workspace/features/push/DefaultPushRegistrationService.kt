/*
 * Registers the device with an Azure Notification Hub when server settings arrive or the FCM token
 * changes, and saves the result in PushRepository. Every trigger goes through registerForPush,
 * which lets one run at a time proceed through an atomic flag and does its work on the background
 * executor. A run stops early when push is disabled or the stored registration matches the current
 * hub settings. Otherwise it fetches the Firebase instance token and creates or refreshes a tagged
 * template registration. Failures reset the stored registration, and invalid settings also clear
 * push registration.
 */
package com.k2.workspace.features.push

import android.content.Context
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.k2.domain.data.PushRegistrationDetailsDto
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.push.PushNotificationSettings
import com.k2.domain.features.push.PushRegistrationService
import com.k2.domain.features.push.PushRepository
import com.k2.domain.features.push.PushTokenRefreshedEvent
import com.k2.domain.features.server.settings.ServerSettingsRetrievedEvent
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.events.EventBus
import com.k2.domain.scopes.UserScope
import com.microsoft.windowsazure.messaging.NotificationHub
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@UserScope
class DefaultPushRegistrationService @Inject constructor(
        internal val pushRepository: PushRepository,
        internal val context: Context,
        private val backgroundExecutor: BackgroundExecutor,
        private val loginService: LoginService,
        private val logger: Logger,
        private val eventBus: EventBus,
        private val pushDeregistration: PushDeRegistrationHandler
) : PushRegistrationService {
    /**
     * Guards registerForPush so at most one run is active; each exit path of a run sets it back to
     * false, and a call made while it is true is dropped, not queued.
     */
    private val registrationInProgress = AtomicBoolean(false)
    /**
     * Set by a token refresh, so the next run asks for the token even when the hub settings are
     * unchanged.
     */
    private val tokenRefreshed = AtomicBoolean(false)
    /**
     * Template body sent to the hub; the dollar sign is escaped so Kotlin leaves $(messageParam)
     * literal for the hub to fill from the notification's properties.
     */
    private val notificationTemplate = "{\"data\":{\"messageParam\":\"\$(messageParam)\"}}"

    private fun logDebug(message: String) {
        logger.logInfo(DevLoggingStandard.pushNotifications, DevLoggingStandard.registration, message)
    }

    private fun logInfo(message: String) {
        logger.logError(DevLoggingStandard.pushNotifications, DevLoggingStandard.registration, message)
    }

    /**
     * Delivered on the main thread; registerForPush only hands work to the background executor, so
     * this returns quickly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun serverSettingsEvent(event: ServerSettingsRetrievedEvent) {
        registerForPush()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenRefreshedEvent(event: PushTokenRefreshedEvent) {
        logDebug("Push Token Refreshed")
        // Set before the run starts so the background check in registerForPush skips the
        // same-settings shortcut once.
        tokenRefreshed.set(true)
        registerForPush()
    }

    /**
     * Subscribes this instance to the event bus; until this is called, settings and token events
     * do not trigger registration.
     */
    override fun register() {
        eventBus.register(this)
        logDebug("NotificationManager is now handling notifications")
    }

    // True when the stored registration was made with the current, non-blank hub settings.
    private fun hasSameSettings(settings: PushNotificationSettings?, regDetails: PushRegistrationDetailsDto?): Boolean {
        if (settings == null) return false
        if (regDetails == null) return false
        if (settings.hubName.isNullOrBlank()) return false
        if (settings.hubListenConnectionString.isNullOrBlank()) return false
        if (regDetails.currentHubName.isNullOrBlank()) return false
        if (regDetails.currentConnectionString.isNullOrBlank()) return false
        return settings.hubListenConnectionString == regDetails.currentConnectionString && settings.hubName == regDetails.currentHubName
    }

    override fun registerForPush() {
        // getAndSet tests and claims the flag in one atomic step, so two threads cannot both start
        // a run.
        if (!registrationInProgress.getAndSet(true)) {
            backgroundExecutor.execute {
                if (!pushRepository.isEnabled()) {
                    logDebug("Push is not enabled on the server")
                    registrationInProgress.set(false)
                    return@execute
                }
                val settings = pushRepository.getSettings()
                // Only hub name and connection string are compared here, not the device token, so
                // a refreshed token skips this.
                if (!tokenRefreshed.getAndSet(false) && hasSameSettings(settings, pushRepository.getRegistrationDetails())) {
                    logDebug("Push settings are the same, will not attempt to re-register")
                    registrationInProgress.set(false)
                    return@execute
                }
                // Both hub values must be non-blank to build a NotificationHub; anything else goes
                // to the reset branch below.
                if (settings != null && !settings.hubName.isNullOrBlank() && !settings.hubListenConnectionString.isNullOrBlank()) {
                    try {
                        // Task success listeners run on the main thread, so the blocking hub
                        // registration is handed back to the background executor.
                        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(OnSuccessListener<InstanceIdResult> { instanceResult ->
                            backgroundExecutor.execute {
                                try {
                                    val hubName = settings.hubName
                                    val hubConnectionString = settings.hubListenConnectionString
                                    val deviceToken = instanceResult.token
                                    logDebug("FCM Registration Token: $deviceToken")
                                    val registrationDetails = pushRepository.getRegistrationDetails()
                                    val currentRegistration = registrationDetails?.regId
                                    val currentDeviceToken = registrationDetails?.storedToken
                                    val authUrl = loginService.bearerAuthUrl?.sanitizeForHub() ?: ""
                                    val emailTag = loginService.emailAddress.sanitizeForHub()
                                    val authTag = settings.environmentId + authUrl
                                    val finalEmailTag = settings.environmentId + emailTag
                                    // No stored registration ID, so a new template registration is
                                    // created and saved.
                                    if (currentRegistration == null) {
                                        val notificationHub = NotificationHub(hubName, hubConnectionString, context)
                                        logDebug("Attempting a new registration with NH using FCM token : $deviceToken")
                                        val result = notificationHub.registerTemplate(deviceToken, "K2AndroidTemplate", notificationTemplate, authTag, finalEmailTag, emailTag)
                                        // A null registration ID becomes an exception so the catch
                                        // below resets the stored details instead of saving a
                                        // record without an ID.
                                        val regId = result.registrationId ?: throw NullPointerException()
                                        logDebug("New NH Registration Successfully - RegId : $regId")
                                        pushRepository.setRegistrationDetails(PushRegistrationDetailsDto(regId, deviceToken, hubName, hubConnectionString))
                                        registrationInProgress.set(false)
                                        return@execute
                                    }
                                    // The stored token equals the current one, so the existing
                                    // registration is kept and nothing is sent to the hub.
                                    if (currentDeviceToken == deviceToken) {
                                        logDebug("Previously Registered Successfully - RegId : $currentRegistration")
                                        registrationInProgress.set(false)
                                        return@execute
                                    } else {
                                        // The token changed: register again and overwrite the
                                        // stored record with the new ID, token and hub values.
                                        val notificationHub = NotificationHub(hubName, hubConnectionString, context)
                                        logDebug("NH Registration refreshing with token : $deviceToken")
                                        val result = notificationHub.registerTemplate(deviceToken, "K2AndroidTemplate", notificationTemplate, authTag, finalEmailTag, emailTag)
                                        val regId = result.registrationId ?: throw NullPointerException()
                                        logDebug("Refreshed NH Registration Successfully - RegId : $regId")
                                        pushRepository.setRegistrationDetails(PushRegistrationDetailsDto(regId, deviceToken, hubName, hubConnectionString))
                                        registrationInProgress.set(false)
                                        return@execute
                                    }
                                } catch (e: Exception) {
                                    logInfo("Error occurred after push registration $e")
                                    pushRepository.setRegistrationDetails(PushRegistrationDetailsDto())
                                    registrationInProgress.set(false)
                                }
                            }
                        })
                    } catch (exc: Exception) {
                        logInfo("Failed to complete registration $exc")
                        pushRepository.setRegistrationDetails(PushRegistrationDetailsDto())
                        registrationInProgress.set(false)
                    }
                } else {
                    logInfo("FCM Registration Failed. Invalid server settings Hubname : ${settings?.hubName} ConnectionString : ${settings?.hubListenConnectionString}")
                    pushRepository.setRegistrationDetails(PushRegistrationDetailsDto())
                    registrationInProgress.set(false)
                    pushDeregistration.clearPushRegistration(context, false)
                }
            }
        }
    }
}
