/*
 * Defines the callbacks a menu screen implements so the workspace menu logic can drive it:
 * navigating to inbox, drafts, outbox, forms, settings, logs, about or a URI; filling and
 * selecting nav links and workspaces; toggling the user menu and the workspace switcher with its
 * refresh status; showing workspace-change notices; and logging out.
 */
package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO
import java.util.LinkedList

interface WorkspaceMenuView {
    fun navigateToLogs()

    fun navigateToForms(toolBarTitle: String)

    fun showUserDetails(userDisplayName: String, userEmailAddress: String)

    /**
     * Links arrive as a LinkedList, so implementations get them in the order the caller built
     * them.
     */
    fun showNavLinks(navLinks: LinkedList<WorkspaceMenuItemDTO>)

    fun showNoMenuItems()

    fun selectMenuItem(id: String)

    fun navigateToUri(uri: String, navLinkName: String)

    fun showWorkspaces(workspaces: LinkedList<WorkspaceDTO>)

    fun closeMenuDrawer()

    fun navigateToInbox(toolBarTitle: String)

    fun showWorkspaceChangedDialog()

    fun openFeedbackExternally(feedbackUri: String)

    fun navigateToAbout()

    fun navigateToOutbox(toolBarTitle: String)

    fun showDefaultWorkspaceChangedSnackbar()

    fun navigateToDrafts(toolBarTitle: String)

    fun showWorkspaceSwitcher()

    fun navigateToSettings()

    fun showUserMenu()

    fun showSwitcherRefreshing()

    fun hideWorkspaceSwitcher()

    fun navigateToFeedback()

    fun showSwitcherRefreshFailed()

    fun showUserHolder()

    fun hideSwitcherStatus()

    fun navigateToCachingOverview()

    fun hideUserMenu()

    fun logout()

    fun navigateToCompletedDrafts()

    fun setActiveWorkspaceId(id: String)

    fun setActiveWorkspaceName(name: String)

    fun showWorkspaceChangedDialogAndLoadDefault()
}
