/*
 * Sealed hierarchy of main-screen states, so a `when` over it can be exhaustive. Cases without
 * data are singletons, navigation cases carry the toolbar title to show, and sync completion
 * carries a timestamp.
 */
package com.k2.domain.features.main

sealed class MainState {

    object None : MainState()

    object Init : MainState()

    data class InboxTapped(val toolbarTitle: String) : MainState()
    data class AppFormsTapped(val toolbarTitle: String) : MainState()
    data class DraftsTapped(val toolbarTitle: String) : MainState()
    data class OutboxTapped(val toolbarTitle: String) : MainState()
    data class DownloadsTapped(val toolbarTitle: String) : MainState()
    data class DraftsCompletedTapped(val toolbarTitle: String) : MainState()
    /**
     * Like the other navigation cases, but it also carries the target URI as a raw string.
     */
    data class UriTapped(val toolbarTitle: String, val uri: String) : MainState()

    object ConfirmLogout : MainState()

    object LogOutWithDelay : MainState()

    object LogOutImmediately : MainState()

    object LogOutCancelled : MainState()

    object StartCachingService : MainState()

    object StartSyncService : MainState()
    object SyncServiceProcessing : MainState()
    data class SyncServiceStopped(val lastSyncedDate: Long) : MainState()

    object LockAppAuthFailed : MainState()
}
