/*
 * Defines the Suas actions for the app-lock screen, all typed Action<Unit> and keyed by a string
 * derived from their own class. Data classes carry the values an action needs, while objects are
 * payload-free singletons. AppLockComponent turns view actions such as Authenticate or
 * LogoutConfirmed into follow-up actions through AppLockConsumer before they reach the store.
 */
package com.k2.domain.features.lifecycle.timeout

import zendesk.suas.Action

abstract class AppLockActions {
    /**
     * This key uses the class's toString form, which includes the "class " prefix and package
     * name, unlike the simpleName keys most other actions use.
     */
    data class Init(val hasNativeLock: Boolean) : Action<Unit>(Init::class.java.toString())
    data class Authenticate(val password: String) : Action<Unit>(Authenticate::class.java.simpleName)
    object Authenticating : Action<Unit>(Authenticating::class.java.simpleName)
    object ChangeUserTapped : Action<Unit>(ChangeUserTapped::class.java.simpleName)
    data class UserDetailsExtracted(val username: String, val shouldStartLock: Boolean, val isAad: Boolean = false) : Action<Unit>(UserDetailsExtracted::class.java.simpleName)
    data class IsAadAuthentication(val username: String, val serverUrl: String, val bearerUrl: String?) : Action<Unit>(IsAadAuthentication::class.java.simpleName)
    data class IsExternalAuthentication(val serverUrl: String) : Action<Unit>(IsExternalAuthentication::class.java.simpleName)
    data class AadSuccess(val aadDetailsDto: AadDetailsDto) : Action<Unit>(AadSuccess::class.java.simpleName)
    data class AadFailure(val reason: String) : Action<Unit>(AadFailure::class.java.simpleName)
    object Success : Action<Unit>(Success::class.java.toString())
    data class Error(val errorMsg: String) : Action<Unit>(Error::class.java.toString())
    object FoundUnsavedData : Action<Unit>(FoundUnsavedData::class.java.simpleName)
    object NoUnsavedDataFound : Action<Unit>(NoUnsavedDataFound::class.java.simpleName)
    /**
     * aadDetailsDto defaults to null; AppLockComponent hands this whole action to
     * consumer.userLoggingOut.
     */
    data class LogoutConfirmed(val aadDetailsDto: AadDetailsDto? = null) : Action<Unit>(LogoutConfirmed::class.java.toString())
    object LogoutCancelled : Action<Unit>(LogoutCancelled::class.java.toString())
}
