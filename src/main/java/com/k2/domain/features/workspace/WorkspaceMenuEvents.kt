package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceDTO

/**
 * Sticky EventBus events that tell the workspace menu its workspaces changed.
 */
sealed class WorkspaceMenuEvents {
    object DefaultWorkspaceChangedEvent : WorkspaceMenuEvents()
    data class ActiveWorkspaceRemovedEvent(val workspace: WorkspaceDTO) : WorkspaceMenuEvents()
}
