/*
 * Launch-flow actions for a suas store; each uses its own class's toString() as the action type
 * string, with payloads for startup, sign-out and error display.
 */
package com.k2.domain.features.launch

import zendesk.suas.Action

/**
 * Grouping only: the nested actions extend Action rather than LaunchActions, so a when over
 * LaunchActions cannot check them exhaustively.
 */
sealed class LaunchActions {
    /**
     * This action signals the client is starting up.
     */
    data class OnStartup(
        val sdkVersion: Int,
        val versionCode: Int,
        val versionName: String,
        val deviceRooted: Boolean,
        val intentData: String?,
        val appInBackgroundState: Boolean
    ) : Action<Unit>(OnStartup::class.java.toString())

    /**
     * intentData defaults to null, so this action can be built without any intent payload.
     */
    data class LoadLoginActivity(val intentData: String? = null) : Action<Unit>(LoadLoginActivity::class.java.toString())
    object LoadInboxActivity : Action<Unit>(LoadInboxActivity::class.java.toString())
    object LoadServerChangeActivity : Action<Unit>(LoadServerChangeActivity::class.java.toString())
    object LoadTaskFormActivity : Action<Unit>(LoadTaskFormActivity::class.java.toString())
    object FinishLaunchActivity : Action<Unit>(FinishLaunchActivity::class.java.toString())
    /**
     * The same serverUrl is carried again by OnSignOutConfirmed, so the confirm step can refer to
     * the same server.
     */
    data class ShowSignOutDialog(val serverUrl: String, val message: String) : Action<Unit>(ShowSignOutDialog::class.java.toString())
    data class OnSignOutConfirmed(val serverUrl: String) : Action<Unit>(OnSignOutConfirmed::class.java.toString())
    /**
     * Cancelling carries the background flag, the same field that OnStartup carries.
     */
    data class OnSignOutCancelled(val appInBackgroundState: Boolean) : Action<Unit>(OnSignOutCancelled::class.java.toString())
    data class LoadLoginWithError(val title: String, val message: String) : Action<Unit>(LoadLoginWithError::class.java.toString())
    data class LoadInboxWithError(val title: String, val message: String) : Action<Unit>(LoadInboxWithError::class.java.toString())
}
