/*
 * Lists the calls MainComponent makes on the main screen. None of them returns a value, and each
 * is reached through a nullable reference, so only an attached view receives them.
 */
package com.k2.domain.features.main

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO

interface MainContract {

    interface View {
        fun dismissLogoutDialog()

        fun onSignedOut()

        /**
         * Receives lastSyncedDate from MainState.SyncServiceStopped unchanged.
         */
        fun onOutboxSyncTimeUpdated(time: Long)

        /**
         * Either argument may be null, as the startup state passes them on.
         */
        fun showWorkspaceLink(menuItem: WorkspaceMenuItemDTO?, workspace: WorkspaceDTO?)

        fun showDeepLinkError(title: String, message: String)

        fun showLogoutConfirmation(dialogMessage: String, positiveText: String, negativeText: String, title: String)

        fun showUri(title: String, uri: String)

        fun showDrafts(title: String)

        fun showInbox(title: String)

        fun showLogoutProgress()

        fun showOutbox(title: String)

        fun showDraftsCompleted(title: String)

        fun showDownloads(title: String)

        fun showLockAppAuthFailed()

        fun showSyncProcessing()

        fun showAppForms(title: String)

        fun setupWorkspaceMenu()

        /**
         * Gets the raw link string read from InMemoryCache.
         */
        fun openDeepLink(deepLink: String?)
    }

}
