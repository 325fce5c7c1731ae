package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO
import java.util.LinkedList

interface WorkspaceMenuView {
    fun showLoading()

    fun showError(message: String)

    fun showDialog(title: String, message: String)

    /**
     * Takes a LinkedList, not a List, so callers holding another list type must copy it first.
     */
    fun showNavLinks(navLinks: LinkedList<WorkspaceMenuItemDTO>)

    fun hideLoading()

    fun showMessage(message: String)

    fun showConfirmation(title: String, message: String)

    fun showWorkspaces(these: LinkedList<WorkspaceDTO>)

    fun showEmptyState()

    fun showTitle(title: String)

    fun hideEmptyState()

    fun openUrl(url: String)

    fun showUserDrawer()

    fun openLink(link: String)

    fun hideUserDrawer()

    fun showToast(message: String)

    fun showWorkspaceSwitcher()

    fun hideWorkspaceSwitcher()

    fun navigateToSettings()

    fun navigateToFeedback()

    fun navigateToLogs()

    fun navigateToAbout()

    fun logout()

    fun closeMenu()

    fun openMenu()

    fun refreshWorkspaces()

    fun showRetryButton()

    fun hideRetryButton()

    fun showSwitcherLoading()

    /**
     * Id and name are set by separate calls, and nothing here keeps them in step.
     */
    fun setActiveWorkspaceId(id: String)

    fun setActiveWorkspaceName(name: String)

    fun dismissNavigation()
}
