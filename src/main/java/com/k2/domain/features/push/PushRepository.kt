/*
 * Defines storage for push state: token-refresh, registration and enabled flags, nullable hub
 * settings, and nullable registration details that can be set, read or cleared.
 */
package com.k2.domain.features.push

import com.k2.domain.data.PushRegistrationDetailsDto

interface PushRepository {
    fun isTokenRefreshed(): Boolean
    fun isRegistered(): Boolean
    fun isEnabled(): Boolean
    fun getSettings(): PushNotificationSettings?
    fun setSettings(settings: PushNotificationSettings)
    fun setEnabled(enabled: Boolean)
    fun setRegistrationDetails(registrationDetails: PushRegistrationDetailsDto?)
    fun getRegistrationDetails(): PushRegistrationDetailsDto?
    fun clearRegistration()
}
