/*
 * Orders workspaces by name with String's case-sensitive natural ordering, returning -1, 0 or 1.
 */
package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceDTO

object WorkspaceNameComparator : Comparator<WorkspaceDTO> {
    override fun compare(current: WorkspaceDTO, next: WorkspaceDTO) = when {
        current.name < next.name -> -1
        current.name == next.name -> 0
        else -> 1
    }
}
