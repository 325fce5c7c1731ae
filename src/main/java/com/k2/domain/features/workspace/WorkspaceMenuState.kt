package com.k2.domain.features.workspace

/**
 * Data class containing the current state for Workspaces
 *
 * @param workspacesState the current state of the workspaces
 * @param userDrawerState the current state of user drawer
 * @param workspaceSwitcherState the current state of the workspace switcher
 * @param menuTappedState the current state of the menu click
 * @param userInformationState current state of user information
 */
data class WorkspaceMenuState (
        val workspacesState: WorkspaceState = WorkspaceState.None,
        val userDrawerState: UserDrawerState = UserDrawerState.UserDrawerHidden,
        val workspaceSwitcherState: WorkspaceSwitcherState = WorkspaceSwitcherState.WorkspaceSwitcherHidden,
        val menuTappedState: MenuTappedState = MenuTappedState.None,
        val userInformationState: UserInformationState = UserInformationState.None
) {

}
