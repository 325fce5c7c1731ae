/*
 * Keeps a list of workspaces, each added whole and removed by id.
 */
package com.k2.domain.features.user_session

import com.k2.domain.data.WorkspaceDTO

interface WorkspaceRepository {
    fun getWorkspaces(): List<WorkspaceDTO>
    fun addWorkspace(workspace: WorkspaceDTO)
    fun removeWorkspace(workspaceId: String)
    fun clear()
}
