package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.main.ListToolbarState

/**
 * View contract for the drafts list.
 */
interface DraftsListView {
    fun showEmptyState()

    fun hideEmptyState()

    fun showDrafts(drafts: List<DraftDTO>, searchQuery: String, renameDraftEnabled: Boolean)

    fun renderToolbar(state: ListToolbarState)

    /**
     * The highlighted flag defaults to false, so callers can set visibility alone.
     */
    fun setErrorVisibility(visible: Boolean, highlighted: Boolean = false)

    fun showToast(message: String, status: String)

    fun showConfirmDialog(title: String, message: String, customTitle: String?)

    fun dismissDialog()

    fun showCount(countDrafts: Int)

    fun showRenameInputState(state: DraftsCurrentState.UpdateDraftNameInputState)

    fun hideRenameDialog()

    /**
     * Takes the ids removed in this pass alongside the items still pending.
     */
    fun showListItems(pendingDrafts: List<ListViewItem>, deletedIds: List<String>)

}
