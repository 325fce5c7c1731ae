/*
 * Holds a nullable, mutable list of workspaces that stays null until it is set.
 */
package com.k2.domain.data

data class WorkspaceCollectionDTO(
    var Workspaces: MutableList<WorkspaceDTO>? = null
)
