/*
 * Connects a drafts list screen to a Suas store. View actions come in through onAction, which asks
 * DraftsConsumer for the matching store action and dispatches it. State changes come back through
 * update, which drives the attached view. The ids of the selected drafts are taken from the latest
 * DisplayDrafts state and passed into most consumer calls. The store listener is registered at
 * construction, removed by detach and re-added by attach.
 */
package com.k2.domain.features.drafts

import com.k2.domain.Component
import com.k2.domain.data.DraftDTO
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.main.ListToolbarState
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.other.utils.dates.ListViewHeaderInjector
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class DraftsComponent @Inject constructor(
    private val store: Store,
    private val consumer: DraftsConsumer,
    private val headerInjector: ListViewHeaderInjector,
    private val logger: Logger,
    private val stringAtm: StringAtm
) : Listener<DraftsState>, Component<DraftsListView> {

    /**
     * Null between detach and attach; every view call in update uses a safe call, so updates
     * arriving then change no UI.
     */
    private var listView: DraftsListView? = null
    /**
     * Null after detach, which is how attach knows it must register the listener again.
     */
    private var subscription: Subscription? = null
    /**
     * Rebuilt from each DisplayDrafts state and cleared on DraftsEmpty, NoSearchResultsFound and
     * attachReset, so onAction always works from the selection of the latest render.
     */
    private var selectedIds: List<String> = listOf()

    init {
        // Registering here makes the component listen from construction, before any view is
        // attached.
        subscription = store.addListener(DraftsState::class.java, this)
        // The header injector uses this calendar, in the device's default time zone and locale,
        // when grouping drafts by actioned date.
        headerInjector.setCalendar(
            Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        )
    }

    fun attach(listView: DraftsListView) {
        // A view that is already attached is kept rather than replaced; attachReset is the way to
        // swap views.
        if (this.listView == null) {
            this.listView = listView
        }
        // Re-registers only after detach has cleared the subscription, so repeated attach calls
        // add no duplicate listener.
        if (this.subscription == null) {
            this.subscription = store.addListener(DraftsState::class.java, this)
        }
    }

    fun attachReset(view: DraftsListView) {
        // Replaces the view unconditionally and forgets the selection, but leaves the subscription
        // as it is.
        this.listView = view
        this.selectedIds = emptyList()
    }

    fun detach() {
        // Stops store updates before the view is dropped.
        subscription?.removeListener()
        subscription = null
        listView = null
    }

    fun onAction(action: Action<*>) {
        when (action) {
            DraftsActions.LoadDrafts -> {
                store.dispatch(consumer.loadAllDrafts())
            }
            DraftsActions.BackPressed -> {
                // The current selection goes along with the back press to the consumer.
                store.dispatch(consumer.onBackPressed(selectedIds))
            }
            DraftsActions.UserRefreshed -> {
                store.dispatch(consumer.loadAllDrafts())
                logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftsListRefreshed)
            }
            is DraftsActions.DraftTapped -> {
                store.dispatch(consumer.tappedDraft(action.draftId, selectedIds))
            }
            is DraftsActions.DraftSelected -> {
                store.dispatch(consumer.draftLongPressed(action.draftId, selectedIds))
            }
            is DraftsActions.DraftSwipedForDeletion -> {
                // A swipe deletes only the swiped draft, whatever is selected, and passes the
                // action's openOnUndo flag to the consumer.
                store.dispatch(
                    consumer.deleteSelectedDrafts(
                        listOf(action.draftId), action.openOnUndo
                    )
                )
            }
            DraftsActions.DeleteDraftMenuTapped -> {
                // The menu delete always passes false for openOnUndo.
                store.dispatch(
                    consumer.deleteSelectedDrafts(selectedIds, false)
                )
            }
            DraftsActions.DeleteCancelled -> {
                // Cancel and close actions go to the store unchanged, without the consumer.
                store.dispatch(action)
            }
            DraftsActions.DeleteConfirmed -> {
                store.dispatch(consumer.deleteSelectedDrafts(selectedIds, false))
            }
            is DraftsActions.SingleDeleteConfirmed -> {
                store.dispatch(
                    consumer.deleteSelectedDrafts(
                        listOf(action.draftId), false
                    )
                )
            }
            is DraftsActions.RenameDraftMenuTapped -> {
                store.dispatch(
                    consumer.renameMenuTapped(
                        selectedIds, action.draftRenameErrorName
                    )
                )
            }
            DraftsActions.RenameCancelled -> {
                store.dispatch(action)
            }
            is DraftsActions.ReceivedCachingUpdate -> {
                // The caching refresh uses the current selection.
                store.dispatch(consumer.updateCachingStatusOfDrafts(selectedIds))
            }
            is DraftsActions.RenameCompleted -> {
                store.dispatch(
                    consumer.renameSelectedDraft(
                        selectedIds, action.draftName
                    )
                )
            }
            is DraftsActions.OnSearch -> {
                // A search reloads the drafts filtered by the query, and the query is formatted
                // into the log message.
                store.dispatch(consumer.loadAllDrafts(action.searchQuery))
                logger.logInfo(DevLoggingStandard.draftsCategory, String.format(DevLoggingStandard.userSearchedForDrafts, action.searchQuery))
            }
            DraftsActions.OnSearchClosed -> {
                store.dispatch(action)
            }
            is DraftRenameActions.DraftNameInputChanged -> {
                store.dispatch(
                    consumer.nameDraftInput(action.input, action.draftId)
                )
            }
            is DraftsActions.RestoreDrafts -> {
                // The restore is dispatched first, so the draft exists again before any attempt to
                // open it.
                store.dispatch(consumer.onRestoreDrafts(action.deletedDrafts))

                if (action.shouldOpen) {
                    if (action.deletedDrafts.size != 1) return // Only open when exactly one draft was restored

                    // Opening passes an empty selection, so the restored draft is treated as
                    // tapped with nothing selected.
                    store.dispatch(
                        consumer.tappedDraft(action.deletedDrafts[0].id, emptyList())
                    )
                }
            }
        }
    }

    override fun update(state: DraftsState) {

        when (val currentState = state.currentState) {
            is DraftsCurrentState.UpdateDraftNameInputState -> {
                // Updates the rename dialog's subtitle and positive-button state while the user
                // types.
                listView?.showRenameInputState(currentState)
            }
            DraftsCurrentState.NavigateBack -> {
                listView?.hideRenameDialog()
                listView?.navigateBack()
            }
            DraftsCurrentState.DraftsEmpty -> {
                // The list is empty, so any previous selection is dropped, the toolbar has rename,
                // back and search all off, and undo is still scheduled, so deleting the last draft
                // offers undo.
                selectedIds = listOf()
                listView?.hideRenameDialog()
                listView?.renderToolbar(ListToolbarState(false, false, false))
                listView?.showMenuIcon()
                listView?.setErrorVisibility(true, false)
                logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftsListEmpty)
                scheduleUndo(state.deletedDrafts, state.openOnUndo)
            }
            DraftsCurrentState.NoSearchResultsFound -> {
                selectedIds = listOf()
                listView?.hideRenameDialog()
                // Search stays enabled (third flag true) so the user can change the query; no undo
                // is scheduled in this state.
                listView?.renderToolbar(ListToolbarState(false, false, true))
                listView?.showMenuIcon()
                listView?.setErrorVisibility(true, true)
                logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftsListNoResults)
            }
            is DraftsCurrentState.DisplayDrafts -> {
                listView?.setErrorVisibility(false)
                val draftsList = currentState.drafts

                // Collect the ids of the drafts selected in this render
                selectedIds = draftsList.filter { it.selected }.map { it.id }

                // Items are grouped under date headers before display, and the selected ids let
                // the view mark them.
                listView?.showListItems(
                    headerInjector.groupByActionedDate(draftsList),
                    selectedIds
                )

                // No draft selected
                if (selectedIds.isEmpty()) {
                    listView?.renderToolbar(
                        ListToolbarState(
                            renameEnabled = false,
                            backEnabled = false,
                            searchEnabled = true
                        )
                    )
                    listView?.showMenuIcon()
                } else {

                    // One draft selected
                    if (selectedIds.size == 1) {
                        listView?.renderToolbar(
                            ListToolbarState(
                                renameEnabled = currentState.renameDraftEnabled,
                                backEnabled = true,
                                searchEnabled = false
                            )
                        )
                        listView?.showBackArrow()
                    } else if (selectedIds.size > 1) {

                        // More than one selected, no rename
                        listView?.renderToolbar(
                            ListToolbarState(
                                renameEnabled = false,
                                backEnabled = true,
                                searchEnabled = false
                            )
                        )
                        listView?.showBackArrow()
                    }
                }
                logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftsListLoaded)
                // Undo is offered after the list has been rendered with the remaining drafts.
                scheduleUndo(state.deletedDrafts, state.openOnUndo)
            }

            DraftsCurrentState.DismissDialog -> {
                listView?.hideRenameDialog()
            }
            is DraftsCurrentState.DisplayRenameDialog -> {
                listView?.showRenameDialog(currentState.draftName, currentState.draftId)
            }
            is DraftsCurrentState.ConfirmDeleteDraft -> {
                listView?.showConfirmDeleteDialog(
                    currentState.draftName,
                    currentState.draftId,
                    currentState.customConfirmationTitle
                )
            }
            is DraftsCurrentState.ConfirmDeleteDrafts -> {
                listView?.showConfirmDeleteDraftsDialog(currentState.numberOfDrafts)
            }
            // Intentionally leaves the view unchanged.
            DraftsCurrentState.None -> {}
        }
    }

    private fun scheduleUndo(draftsToDelete: List<DraftDTO>?, openOnUndo: Boolean) {

        // A null or empty list schedules nothing; a list of one draft gets the singular title and,
        // for example, a list of three gets the plural one.
        if (draftsToDelete != null && draftsToDelete.isNotEmpty()) {
            val title = if (draftsToDelete.size == 1) stringAtm.draftDeleted() else stringAtm.draftsDeleted()
            listView?.scheduleUndo(draftsToDelete, title, openOnUndo)
        }
    }
}
