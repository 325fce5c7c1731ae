/*
 * Defines every action the Main store can receive as a Suas Action<Unit>, grouped under
 * MainActions only as a namespace. Each action's type key is its own class's Class.toString(),
 * such as "class com.k2.domain.features.main.MainActions$NewIntent", so keys stay unique without
 * hand-written strings. Actions with inputs are data classes that hold them as properties. Actions
 * without inputs are singleton objects.
 */
package com.k2.domain.features.main

import zendesk.suas.Action

/**
 * Actions For the Main Store
 */
class MainActions {
    /**
     * No data is passed to the Action constructor, so reducers must read inputs from these
     * properties.
     */
    data class OnResume(val workspaceMenuIsNull: Boolean) : Action<Unit>(OnResume::class.java.toString())
    object NewIntent : Action<Unit>(NewIntent::class.java.toString())

    /**
     * Each tab-tap action carries the toolbar title to show, so each needs its own class and type
     * key.
     */
    data class InboxTapped(val toolbarTitle: String) : Action<Unit>(InboxTapped::class.java.toString())
    data class AppFormsTapped(val toolbarTitle: String) : Action<Unit>(AppFormsTapped::class.java.toString())
    data class DraftsTapped(val toolbarTitle: String) : Action<Unit>(DraftsTapped::class.java.toString())
    data class OutboxTapped(val toolbarTitle: String) : Action<Unit>(OutboxTapped::class.java.toString())
    data class DownloadsTapped(val toolbarTitle: String) : Action<Unit>(DownloadsTapped::class.java.toString())
    data class DraftsCompletedTapped(val toolbarTitle: String) : Action<Unit>(DraftsCompletedTapped::class.java.toString())
    data class UriTapped(val navLinkName: String, val uri: String) : Action<Unit>(UriTapped::class.java.toString())
    object LogOutTapped : Action<Unit>(LogOutTapped::class.java.toString())

    /**
     * These two singletons report the two possible results of an unsaved-data check.
     */
    object FoundUnsavedData : Action<Unit>(FoundUnsavedData::class.java.toString())
    object NoUnsavedDataFound : Action<Unit>(NoUnsavedDataFound::class.java.toString())

    object LogoutConfirmed : Action<Unit>(LogoutConfirmed::class.java.toString())
    object LogoutCancelled : Action<Unit>(LogoutCancelled::class.java.toString())

    object StartCachingService : Action<Unit>(StartCachingService::class.java.toString())
    object StartSyncService : Action<Unit>(StartSyncService::class.java.toString())
    data class UpdateOutboxSyncTime(val isSyncServiceProcessing: Boolean) : Action<Unit>(UpdateOutboxSyncTime::class.java.toString())
    object SyncServiceProcessing : Action<Unit>(SyncServiceProcessing::class.java.toString())
    data class SyncServiceStopped(val lastSyncedDate: Long) : Action<Unit>(SyncServiceStopped::class.java.toString())

    object NavigationPerformed : Action<Unit>(NavigationPerformed::class.java.toString())
    data class ExternalAuthResultReceived(val authSuccessful: Boolean) : Action<Unit>(ExternalAuthResultReceived::class.java.toString())
}
