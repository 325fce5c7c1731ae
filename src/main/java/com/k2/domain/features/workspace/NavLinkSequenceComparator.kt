/*
 * Orders workspace menu items by ascending sequence, returning -1, 0 or 1, so items with equal
 * sequences compare as ties.
 */
package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceMenuItemDTO

object NavLinkSequenceComparator : Comparator<WorkspaceMenuItemDTO> {
    override fun compare(current: WorkspaceMenuItemDTO, next: WorkspaceMenuItemDTO) = when {
        current.sequence < next.sequence -> -1
        current.sequence == next.sequence -> 0
        else -> 1
    }
}
