/*
 * Lists the one-off screen states the drafts component reacts to. States without data are
 * singletons, and data classes carry what the view needs, such as dialog text, counts or the
 * drafts to list.
 */
package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO

sealed class DraftsCurrentState {
    object DismissDialog : DraftsCurrentState()
    object NoSearchResultsFound : DraftsCurrentState()
    object NavigateBack: DraftsCurrentState()
    object None: DraftsCurrentState()
    object DraftsEmpty: DraftsCurrentState()

    data class ConfirmDeleteDraft(
        val draftName: String,
        val draftId: String,
        val customConfirmationTitle: String?
    ): DraftsCurrentState()

    data class ConfirmDeleteDrafts(val numberOfDrafts: Int): DraftsCurrentState()
    data class UpdateDraftNameInputState(val subTitleText: String, val positiveButtonEnabled: Boolean): DraftsCurrentState()
    data class DisplayRenameDialog(val draftName: String, val draftId: String): DraftsCurrentState()
    data class DisplayDrafts(val drafts: List<DraftDTO>, val renameDraftEnabled: Boolean): DraftsCurrentState()
}
