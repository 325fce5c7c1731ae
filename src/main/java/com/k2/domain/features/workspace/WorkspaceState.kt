/*
 * Lists the workspace events that the reducer can put in workspacesState. The singleton objects
 * carry no data, while the data classes carry the workspace or list involved. None means no
 * pending workspace event, and most menu actions reset to it.
 */
package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO

sealed class WorkspaceState {
    object None : WorkspaceState()
    object WorkspaceDisplayed : WorkspaceState()
    data class DefaultWorkspaceLoaded(val workspace: WorkspaceDTO) : WorkspaceState()
    data class ActiveWorkspaceRemoved(val workspace: WorkspaceDTO) : WorkspaceState()
    object DefaultWorkspaceChanged : WorkspaceState()
    data class UpdateSwitcherWorkspaces(val workspaces: List<WorkspaceDTO>, val activeWorkspaceDeleted: Boolean) : WorkspaceState()
    data class ActiveWorkspaceChanged(val workspace: WorkspaceDTO) : WorkspaceState()
    object RefreshWorkspaces : WorkspaceState()
    object WorkspacesRefreshed : WorkspaceState()
    object WorkspacesRefreshError : WorkspaceState()
    data class UpdateWorkspaceNavLinks(val workspace: WorkspaceDTO) : WorkspaceState()
    data class LoadWorkspaceDefaultView(val workspace: WorkspaceDTO) : WorkspaceState()
    /**
     * Both values are nullable and are copied unchanged from the deep-link action.
     */
    data class LoadNavLinkInWorkspace(val navLinkToSelect: WorkspaceMenuItemDTO?, val workspace: WorkspaceDTO?) : WorkspaceState()
}
