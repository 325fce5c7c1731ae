/*
 * Holds push-notification state in one PaperDb book under three fixed keys: registration details,
 * notification settings and an enabled flag. Each accessor locks on the book, and
 * clearRegistration wipes all three at once. Registration is not stored as a flag but derived from
 * when the settings entry was last written, so calling setSettings is what marks the device as
 * registered for the next twelve hours.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.data.PushRegistrationDetailsDto
import com.k2.domain.features.push.PushNotificationSettings
import com.k2.domain.features.push.PushRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PaperPushRepository @Inject constructor() : PushRepository {
    private val book = PaperDb.book("PushRepository")
    private val notificationSettingsKey = "NOTIFICATION_SETTINGS_KEY"
    private val shouldSendPushKey = "SHOULD_SEND_PUSH_KEY"
    private val pushRegistrationDetailsKey = "PUSH_REGISTRATION_DETAILS"

    override fun clearRegistration() {
        synchronized(book) {
            book.clear()
        }
    }

    override fun setRegistrationDetails(dto: PushRegistrationDetailsDto?) {
        synchronized(book) {
            book.write(pushRegistrationDetailsKey, dto)
        }
    }

    override fun setSettings(notificationSettings: PushNotificationSettings) {
        synchronized(book) {
            book.write(notificationSettingsKey, notificationSettings)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        synchronized(book) {
            book.write(shouldSendPushKey, enabled)
        }
    }

    /**
     * A negative lastModified is treated as settings never written. Elapsed time is truncated to
     * whole hours, so an entry written 11 h 59 min ago gives 11 and counts as registered, while
     * one written 12 h ago gives 12 and does not.
     */
    override fun isRegistered(): Boolean {
        synchronized(book) {
            val lastModifiedTimeStampMs: Long = book.lastModified(notificationSettingsKey)
            if (lastModifiedTimeStampMs >= 0) {
                val elapsedMs: Long = System.currentTimeMillis() - lastModifiedTimeStampMs
                val elapsedSec: Long = TimeUnit.SECONDS.convert(elapsedMs, TimeUnit.MILLISECONDS)
                val elapsedHr: Long = elapsedSec / 60 / 60
                return elapsedHr < 12
            }
            return false
        }
    }

    override fun isEnabled(): Boolean {
        synchronized(book) {
            return book.read(shouldSendPushKey, false)
        }
    }

    override fun getSettings(): PushNotificationSettings? {
        synchronized(book) {
            return book.read(notificationSettingsKey, null)
        }
    }

    override fun isTokenRefreshed(): Boolean {
        synchronized(book) {
            // Counts as refreshed only when stored details exist and carry both a regId and a
            // storedToken.
            val pushRegistrationDetailsDto = getRegistrationDetails()
            return pushRegistrationDetailsDto?.regId != null && pushRegistrationDetailsDto.storedToken != null
        }
    }

    override fun getRegistrationDetails(): PushRegistrationDetailsDto? {
        synchronized(book) {
            return book.read(pushRegistrationDetailsKey, null)
        }
    }
}
