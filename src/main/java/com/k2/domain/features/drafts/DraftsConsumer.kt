/*
 * Turns draft-list events from the UI into asynchronous store actions for the drafts screen. Each
 * public method wraps its work in an AsyncMiddleware action and, in every case except renaming
 * from the name input, runs it on the background executor. That work reads drafts from the
 * repository and rebuilds each draft's selection, cached and offline-able flags before dispatching
 * a DraftsActions result. Selection lives only in the selectedDraftIds lists passed in by callers
 * and in the selected flags of the freshly loaded drafts, so every call recomputes it from
 * scratch.
 */
package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO
import com.k2.domain.features.completed_items.ItemCompletionManager
import com.k2.domain.features.completed_items.ItemCompletionReasons
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.other.utils.StringAtm
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher

/**
 * Every method returns an action that does nothing if the dispatcher it receives is null, because
 * the work sits inside actions?.run.
 */
class DraftsConsumer @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val draftsRepository: DraftsRepository,
    private val cachingRepository: CacheResponseRepository,
    private val logger: Logger,
    private val formInfoRepo: FormOfflineAbleRepository,
    private val formNameExtractor: FormNameExtractor,
    private val userInboxRepository: UserInboxRepository,
    private val appFormRepository: AppFormRepository,
    private val stringAtm: StringAtm,
    private val draftNameManager: DraftNameManager,
    private val itemCompletionManager: ItemCompletionManager
) {

    /**
     * The optional selectedDraftId is passed on to DraftsLoaded, while every draft's own selected
     * flag is cleared.
     */
    fun loadAllDrafts(selectedDraftId: String? = null): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {
                backgroundExecutor.execute {
                    loadDraftsAndDispatch(actions, selectedDraftId)
                }
            }
        })

    /**
     * Dispatches whatever action draftNameManager.renameDraft returns, on the calling thread
     * rather than the background executor.
     */
    fun nameDraftInput(input: String, draftId: String): Action<*> = AsyncMiddleware.create(AsyncAction { actions, _ ->
        actions.dispatch(draftNameManager.renameDraft(input, draftId))
    })

    fun draftLongPressed(selectedDraftId: String, selectedDraftIds: List<String>): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {
                backgroundExecutor.execute {

                    // first rebuild selection, then dispatch
                    val drafts = updateDraftSelection(
                            selectedDraftId,
                            selectedDraftIds,
                            !selectedDraftIds.contains(selectedDraftId)
                        )

                    // The second argument is true only when exactly one selected draft wraps a
                    // form.
                    actions.dispatch(DraftsActions.DraftsLoaded(drafts, isSingleFormSelected(drafts)))
                }
            }
        })

    fun renameMenuTapped(selectedDraftIds: List<String>, name: String?): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {
                backgroundExecutor.execute {
                    // Renaming applies to a single selection only; with zero or several ids, or an
                    // id with no stored draft, nothing is dispatched.
                    if (selectedDraftIds.size == 1) {
                        draftsRepository.findDraft(selectedDraftIds[0])?.let {
                            // A caller-supplied name wins over the draft's current display name as
                            // the dialog's suggestion.
                            val suggestion = name ?: DraftsHelper.getDisplayName(it)
                            actions.dispatch(DraftsActions.DisplayRenameDialog(suggestion, it.id))
                        }
                    }
                }
            }
        })

    fun deleteSelectedDrafts(selectedDraftIds: List<String>, animate: Boolean): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {
                backgroundExecutor.execute {

                    val deletedDrafts = mutableListOf<DraftDTO>()
                    // Ids with no stored draft are skipped, so deletedDrafts may be shorter than
                    // the selection.
                    for (draftId in selectedDraftIds) {
                        val draft = draftsRepository.findDraft(draftId)
                        if (null != draft) {
                            deletedDrafts.add(draft)
                            // Each draft is completed with reason DELETED; the same DTOs are
                            // handed to DraftsLoaded, and onRestoreDrafts later passes them to
                            // purgeDeletedDrafts.
                            itemCompletionManager.completeDraft(draft, ItemCompletionReasons.DELETED)
                        }
                    }

                    // The log entry follows the number of requested ids, not the number actually
                    // found; an empty list logs nothing.
                    if (1 == selectedDraftIds.size) {
                        logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftDeleted)
                    } else if (1 < selectedDraftIds.size) {
                        logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.multipleDraftDeleted)
                    }

                    // The reload clears all selection after deletion and forwards the animate
                    // flag.
                    loadDraftsAndDispatch(actions, deletedDrafts = deletedDrafts, animate = animate)
                }
            }
        })

    fun tappedDraft(selectedDraftId: String, selectedDraftIds: List<String>): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {

                backgroundExecutor.execute {
                    // Tapping an already selected draft deselects it; with no selection active the
                    // tap opens the draft; otherwise the tap adds it to the selection.
                    if (selectedDraftIds.contains(selectedDraftId)) {
                        val drafts = updateDraftSelection(selectedDraftId, selectedDraftIds, false)
                        actions.dispatch(DraftsActions.DraftsLoaded(drafts, isSingleFormSelected(drafts)))
                    } else if (selectedDraftIds.isEmpty()){
                        // Inside run, this is the dispatcher itself.
                        onDraftTapped(selectedDraftId, this)
                    } else {
                        val drafts = updateDraftSelection(selectedDraftId, selectedDraftIds, true)
                        actions.dispatch(DraftsActions.DraftsLoaded(drafts, isSingleFormSelected(drafts)))
                    }
                }
            }
        })

    fun onBackPressed(selectedDraftIds: List<String>): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {
                backgroundExecutor.execute {

                    // With no selection, back leaves the screen; with a selection, back only
                    // reloads the list, which clears it.
                    if (selectedDraftIds.isEmpty()) {
                        actions.dispatch(DraftsActions.BackPressed)
                    } else {
                        loadDraftsAndDispatch(actions)
                    }
                }
            }
        })

    fun renameSelectedDraft(selectedDraftIds: List<String>, draftName: String): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {
                backgroundExecutor.execute {
                    if (selectedDraftIds.size == 1) {
                        draftsRepository.findDraft(selectedDraftIds[0])?.let {
                            // Saving and logging happen only when the name actually changes, but
                            // the list is reloaded in every case.
                            if (it.customDisplayName != draftName) {
                                it.customDisplayName = draftName
                                draftsRepository.saveDraft(it)
                                logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftRenamed)
                            }
                        }
                    }

                    loadDraftsAndDispatch(actions)
                }
            }
        })

    fun onRestoreDrafts(deletedDrafts: List<DraftDTO>): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {
                backgroundExecutor.execute {
                    // Purges the given drafts through itemCompletionManager before the list is
                    // reloaded.
                    itemCompletionManager.purgeDeletedDrafts(deletedDrafts)
                    loadDraftsAndDispatch(actions)
                }
            }
        })

    fun updateCachingStatusOfDrafts(selectedDraftIds: List<String>): Action<*> =
        AsyncMiddleware.create(AsyncAction { actions, _ ->
            actions?.run {
                backgroundExecutor.execute {

                    val drafts = draftsRepository.getDrafts(false)

                    for (draft in drafts) {
                        draft.relatedFormCached = cachingRepository.contains(draft.url)
                        draft.relatedFormCacheAble = formInfoRepo.isOfflineAble(
                            formNameExtractor.getFormName(draft.url)
                        )
                        // Unlike loadDraftsAndDispatch, this keeps the caller's selection while
                        // refreshing the caching flags.
                        draft.selected = selectedDraftIds.contains(draft.id)
                    }

                    // The flag here is true for any single selection, form or task, unlike the
                    // form-only check used by DraftsLoaded elsewhere.
                    actions.dispatch(DraftsActions.DraftsCachingStatusUpdated(drafts, selectedDraftIds.size == 1))
                }
            }
        })

    /**
     * Decides whether a tapped draft can still be opened, which needs its task in the user's inbox
     * or its form in the app form repository.
     */
    private fun onDraftTapped(draftId: String, actions: Dispatcher) {
        draftsRepository.findDraft(draftId)?.let { draft ->
            when (val item = draft.draftableObject) {

                is SyncActionableObject.Task -> {
                    // A task draft opens only when the inbox still holds a task with the same
                    // serial number; otherwise the user is asked to confirm deleting the draft,
                    // with the task-unavailable message.
                    val draftableTask = userInboxRepository.findTask(item.serialNumber() ?: "")
                    if (null != draftableTask) {
                        actions.dispatch(DraftsActions.TaskDraftTapped(item.serialNumber() ?: ""))
                    } else {
                        actions.dispatch(
                            DraftsActions.ConfirmDeleteSingleDraft(
                                DraftsHelper.getDisplayName(draft), draftId,
                                stringAtm.taskDraftUnavailableMessage()))
                    }
                }

                is SyncActionableObject.Form -> {
                    // A form draft opens by draft id only when the form still exists; otherwise
                    // the delete confirmation carries the form-unavailable message.
                    val draftableForm = appFormRepository.findFormById(item.serialNumber() ?: "")
                    if (null != draftableForm) {
                        actions.dispatch(DraftsActions.DraftTapped(draftId))
                    } else {
                        actions.dispatch(
                            DraftsActions.ConfirmDeleteSingleDraft(
                                DraftsHelper.getDisplayName(draft), draftId, stringAtm.formDraftUnavailableMessage()))
                    }
                }
                // A draft with no draftable object, like an id with no stored draft, dispatches
                // nothing.
                null -> {}
            }
        }
    }


    // loads all drafts, clears their selection, refreshes their caching status
    // and dispatches them to the UI
    private fun loadDraftsAndDispatch(
        actions: Dispatcher,
        selectedDraftId: String? = null,
        deletedDrafts: List<DraftDTO>? = null,
        animate: Boolean = false
    ) {
        val sortedDrafts = draftsRepository.getDrafts(false)

        // clear selection and refresh caching status
        for (draft in sortedDrafts) {
            draft.selected = false
            draft.relatedFormCached = cachingRepository.contains(draft.url)
            draft.relatedFormCacheAble = formInfoRepo.isOfflineAble(
                formNameExtractor.getFormName(draft.url)
            )
        }

        // The single-form flag is always false here because every selection was just cleared.
        actions.dispatch(
            DraftsActions.DraftsLoaded(
                sortedDrafts, false, selectedDraftId, deletedDrafts, animate))

    }

    /**
     * Given drafts A (selected, Form) and B (unselected), the result is true; with A and B both
     * selected, it is false even when both are forms.
     */
    private fun isSingleFormSelected(drafts: List<DraftDTO>): Boolean {
        val selectedDrafts = mutableListOf<DraftDTO>()
        for (draft in drafts) {
            if (draft.selected) {
                selectedDrafts.add(draft)
            }
        }
        var formSelected = false
        if (1 == selectedDrafts.size) {
            formSelected = selectedDrafts[0].draftableObject is SyncActionableObject.Form
        }
        return formSelected
    }

    /**
     * Rebuilds selection from the id list, overriding only the target draft. With ids [a, b],
     * target b and selected false, a stays selected, b is cleared and every other draft is
     * unselected.
     */
    private fun updateDraftSelection(selectedDraftId: String, selectedDraftIds: List<String>, selected: Boolean): List<DraftDTO> {
        val drafts = draftsRepository.getDrafts(false)

        for (draft in drafts) {
            // Caching flags are recomputed here too, because every reload returns drafts whose
            // flags must be set again.
            draft.relatedFormCached = cachingRepository.contains(draft.url)
            draft.relatedFormCacheAble = formInfoRepo.isOfflineAble(
                formNameExtractor.getFormName(draft.url)
            )
            if (draft.id == selectedDraftId) {
                draft.selected = selected
            } else {
                draft.selected = selectedDraftIds.contains(draft.id)
            }
        }

        return drafts
    }

}
