/*
 * Declares the Suas actions behind the workspace menu: loading user details and the default
 * workspace, opening and refreshing the workspace switcher, choosing a workspace or nav link,
 * tapping menu entries, opening and closing the drawer, and selecting from deep links. Events
 * without a payload are singleton objects. Events that carry a workspace, menu item, name or URI
 * are data classes that hold it as Kotlin properties, since each Action's data type is Unit.
 */
package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO
import zendesk.suas.Action

/**
 * The nested actions extend Action<Unit>, not WorkspaceMenuActions, so this sealed class only
 * groups them by name. A when over WorkspaceMenuActions cannot check them for exhaustiveness, and
 * handlers must match on the Kotlin type or the action type string.
 */
sealed class WorkspaceMenuActions {
    /**
     * Class.toString gives a type string with a "class " prefix and the binary name, such as
     * "class com.k2.domain.features.workspace.WorkspaceMenuActions$LoadUserInformation".
     */
    object LoadUserInformation : Action<Unit>(LoadUserInformation::class.java.toString())
    object LoadDefaultWorkspace : Action<Unit>(LoadDefaultWorkspace::class.java.toString())
    data class DefaultWorkspaceLoaded(val workspace: WorkspaceDTO) : Action<Unit>(DefaultWorkspaceLoaded::class.java.toString())
    data class ActiveWorkspaceRemoved(val workspace: WorkspaceDTO) : Action<Unit>(ActiveWorkspaceRemoved::class.java.toString())
    object DefaultWorkspaceChanged: Action<Unit>(DefaultWorkspaceChanged::class.java.toString())
    data class UpdateWorkspaceNavLinks(val activeWorkspace: WorkspaceDTO) : Action<Unit>(UpdateWorkspaceNavLinks::class.java.toString())
    object OnWorkspaceDisplayed : Action<Unit>(OnWorkspaceDisplayed::class.java.toString())
    object OnWorkspaceSwitcherTapped : Action<Unit>(OnWorkspaceSwitcherTapped::class.java.toString())
    object OnWorkspaceSwitcherRetryTapped : Action<Unit>(OnWorkspaceSwitcherRetryTapped::class.java.toString())
    /**
     * Carries the loaded workspaces together with a flag that tells whether the active workspace
     * was deleted.
     */
    data class OnWorkspacesLoaded(val workspaces: List<WorkspaceDTO>, val activeWorkspaceDeleted: Boolean) : Action<Unit>(OnWorkspacesLoaded::class.java.toString())
    data class OnWorkspaceSelected(val activeWorkspaceName: String) : Action<Unit>(OnWorkspaceSelected::class.java.toString())
    data class OnActiveWorkspaceChanged(val workspace: WorkspaceDTO) : Action<Unit>(OnActiveWorkspaceChanged::class.java.toString())
    object UserDrawerTapped : Action<Unit>(UserDrawerTapped::class.java.toString())
    data class OnNavLinkTapped(val workspaceMenuItem: WorkspaceMenuItemDTO) : Action<Unit>(OnNavLinkTapped::class.java.toString())
    object ManuallyOpenDownloads : Action<Unit>((ManuallyOpenDownloads::class.java.toString()))
    object OnSettingsTapped : Action<Unit>(OnSettingsTapped::class.java.toString())
    object OnFeedbackTapped : Action<Unit>(OnFeedbackTapped::class.java.toString())
    data class ProcessFeedbackMenuTapped(val feedbackUri: String) : Action<Unit>(ProcessFeedbackMenuTapped::class.java.toString())
    object OnLogsTapped : Action<Unit>(OnLogsTapped::class.java.toString())
    object OnAboutTapped : Action<Unit>(OnAboutTapped::class.java.toString())
    object OnLogoutTapped : Action<Unit>(OnLogoutTapped::class.java.toString())
    object OnMenuTappedProcessed : Action<Unit>(OnMenuTappedProcessed::class.java.toString())
    object OnMenuDrawerOpened : Action<Unit>(OnMenuDrawerOpened::class.java.toString())
    object OnMenuDrawerClosed : Action<Unit>(OnMenuDrawerClosed::class.java.toString())
    object OnUpdateMenuItems : Action<Unit>(OnUpdateMenuItems::class.java.toString())
    object RefreshWorkspacesError : Action<Unit>(RefreshWorkspacesError::class.java.toString())
    object RefreshWorkspacesSuccess : Action<Unit>(RefreshWorkspacesSuccess::class.java.toString())
    /**
     * From here on the type string is the simple name, such as "FormsSelectedFromDeepLink", with
     * no package or prefix.
     */
    object FormsSelectedFromDeepLink : Action<Unit>(FormsSelectedFromDeepLink::class.java.simpleName)
    object OnWorkspaceHomeTapped : Action<Unit>(OnWorkspaceHomeTapped::class.java.simpleName)
    data class LoadWorkspaceDefaultView(val workspace: WorkspaceDTO) : Action<Unit>(LoadWorkspaceDefaultView::class.java.simpleName)
    /**
     * Both fields are nullable, so handlers must cope with a deep link that names no menu item or
     * no workspace.
     */
    data class SelectWorkspaceLinkFromDeepLink(val navLinkToSelect: WorkspaceMenuItemDTO?, val workspaceWithLink: WorkspaceDTO?) : Action<Unit>(SelectWorkspaceLinkFromDeepLink::class.java.simpleName)
}
