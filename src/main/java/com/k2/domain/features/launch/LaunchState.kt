/*
 * Enumerates the outcomes of the launch flow as a sealed hierarchy: a started state, screens to
 * open, finishing the launch, or a sign-out dialog and error screens, whose data variants carry
 * the URL, titles and messages they need.
 */
package com.k2.domain.features.launch

sealed class LaunchState {
    object Started : LaunchState()
    data class LoadLoginActivity(val intentData: String? = null) : LaunchState()
    object LoadInboxActivity: LaunchState()
    object LoadServerChangeActivity: LaunchState()
    object LoadTaskFormActivity: LaunchState()
    object FinishLaunchActivity: LaunchState()
    data class ShowSignOutDialog(val serverUrl: String, val message: String): LaunchState()
    data class LoadLoginWithError(val title: String, val message: String): LaunchState()
    data class LoadInboxWithError(val title: String, val message: String): LaunchState()
}
