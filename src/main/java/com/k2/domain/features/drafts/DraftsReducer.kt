/*
 * Turns drafts actions into new DraftsState values. Dialog and navigation actions only swap
 * currentState, while load and caching updates rebuild the list through buildState. buildState
 * filters with matchesSearch against the query and picks DisplayDrafts, DraftsEmpty or
 * NoSearchResultsFound. Every result is a copy of the incoming state, so fields not named keep
 * their values, and unhandled actions yield null.
 */
package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO
import com.k2.domain.features.sync.SyncActionableObject
import zendesk.suas.Action
import zendesk.suas.Reducer

class DraftsReducer : Reducer<DraftsState>() {

    override fun getInitialState(): DraftsState {
        return DraftsState()
    }

    override fun reduce(state: DraftsState, action: Action<*>): DraftsState? {
        if (action == DraftsActions.BackPressed) {
            return state.copy(currentState = DraftsCurrentState.NavigateBack)
        }
        // A null searchQuery on the action falls back to the stored one, so reloading drafts keeps
        // an active search applied.
        if (action is DraftsActions.DraftsLoaded) {
            return buildState(
                action.drafts,
                state,
                action.searchQuery ?: state.searchQuery,
                action.renameDraftEnabled,
                action.deletedDrafts,
                action.openOnUndo
            )
        }
        // Only the query is cleared; currentState still holds the filtered list until the next
        // load rebuilds it.
        if (action == DraftsActions.OnSearchClosed) {
            return state.copy(searchQuery = null)
        }
        return when (action) {
            is DraftsActions.ConfirmDeleteSingleDraft -> {
                state.copy(
                    currentState = DraftsCurrentState.ConfirmDeleteDraft(
                        draftName = action.draftName,
                        draftId = action.draftId,
                        customConfirmationTitle = action.customDialogTitle
                    )
                )
            }
            is DraftsActions.DeleteCancelled, is DraftsActions.RenameCancelled -> {
                state.copy(currentState = DraftsCurrentState.DismissDialog)
            }
            is DraftsActions.ConfirmDeleteMultipleDraft -> {
                state.copy(
                    currentState = DraftsCurrentState.ConfirmDeleteDrafts(
                        numberOfDrafts = action.numberOfDrafts
                    )
                )
            }
            is DraftsActions.DraftsCachingStatusUpdated -> {
                // Keeps the stored query and openOnUndo but passes no deletedDrafts, so the
                // default null replaces any pending undo list unless no search results are found.
                buildState(action.drafts, state, state.searchQuery, action.renameDraftEnabled, isOpenOnUndo = state.openOnUndo)
            }
            is DraftsActions.DisplayRenameDialog -> {
                state.copy(currentState = DraftsCurrentState.DisplayRenameDialog(action.draftName, action.draftId))
            }
            is DraftRenameActions.UpdateDraftNameInputState -> {
                state.copy(currentState = DraftsCurrentState.UpdateDraftNameInputState(action.subTitleText, action.positiveButtonEnabled))
            }
            else -> null
        }
    }

    /**
     * Filters drafts by searchQuery, then chooses the screen state from whether anything is left
     * and whether a query was given.
     */
    fun buildState(
        drafts: List<DraftDTO>,
        state: DraftsState,
        searchQuery: String?,
        renameDraftEnabled: Boolean = false,
        deletedDrafts: List<DraftDTO>? = null,
        isOpenOnUndo: Boolean
    ): DraftsState {
        val filteredDrafts: MutableList<DraftDTO> = mutableListOf()
        when {
            // A null or empty query keeps every draft; otherwise only drafts for which
            // matchesSearch is true are kept, in their original order.
            searchQuery.isNullOrEmpty() -> filteredDrafts.addAll(drafts)
            else -> drafts.forEach {
                if (matchesSearch(searchQuery, it)) {
                    filteredDrafts.add(it)
                }
            }
        }

        return when {
            filteredDrafts.isEmpty() -> {
                when {
                    // No drafts and no query shows DraftsEmpty. No matches for a query shows
                    // NoSearchResultsFound with openOnUndo forced to false and deletedDrafts left
                    // as it was.
                    searchQuery.isNullOrEmpty() -> state.copy(
                        currentState = DraftsCurrentState.DraftsEmpty,
                        deletedDrafts = deletedDrafts,
                        openOnUndo = isOpenOnUndo
                    )
                    else -> state.copy(
                        currentState = DraftsCurrentState.NoSearchResultsFound,
                        searchQuery = searchQuery,
                        openOnUndo = false
                    )
                }
            }
            else -> {
                state.copy(
                    currentState = DraftsCurrentState.DisplayDrafts(filteredDrafts, renameDraftEnabled),
                    searchQuery = searchQuery,
                    deletedDrafts = deletedDrafts,
                    openOnUndo = isOpenOnUndo
                )
            }
        }
    }

    /**
     * Case-insensitive substring match, checked in order against custom display name, draftable
     * title, task folio, then form description; the first hit returns true.
     */
    fun matchesSearch(query: String, draft: DraftDTO): Boolean {
        val displayName = draft.customDisplayName
        val title = draft.draftableObject?.title

        if (displayName?.contains(query, true) == true) {
            return true
        }
        if (title?.contains(query, true) == true) {
            return true
        }
        // The folio is only searched for Task drafts.
        val task = draft.draftableObject as? SyncActionableObject.Task
        if (task != null) {
            val taskFolio = task.folio
            if (taskFolio?.contains(query, true) == true) {
                return true
            }
        }
        // Form descriptions are searched only when the custom name equals the title, which also
        // holds when both are null.
        if (displayName == title) {
            val form = draft.draftableObject as? SyncActionableObject.Form
            if (form != null) {
                val formDescription = form.description
                if (formDescription?.contains(query, true) == true) {
                    return true
                }
            }
        }
        return false
    }
}
