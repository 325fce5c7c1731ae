package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.main.ListToolbarState

/**
 * View contract for the drafts list.
 */
interface DraftsListView {
    fun navigateBack()

    fun showMenuIcon()

    fun scheduleUndo(deletedDrafts: List<DraftDTO>, snackBarText: String, shouldOpen: Boolean)

    fun renderToolbar(state: ListToolbarState)

    /**
     * isSearchResult defaults to false, so callers can set visibility alone.
     */
    fun setErrorVisibility(showError: Boolean, isSearchResult: Boolean = false)

    fun showRenameDialog(draftName: String, draftId: String)

    fun showConfirmDeleteDialog(draftName: String, draftId: String, title: String?)

    fun showBackArrow()

    fun showConfirmDeleteDraftsDialog(count: Int)

    fun showRenameInputState(state: DraftsCurrentState.UpdateDraftNameInputState)

    fun hideRenameDialog()

    /**
     * Takes the ids of the selected drafts alongside the items to list.
     */
    fun showListItems(items: List<ListViewItem>, selectedDraftIds: List<String>)

}
