/*
 * Maps task-form and draft actions onto a TaskFormState made of a load state, an action state, a
 * form-draft state and an info state, each replaced independently through copy. Actions that open
 * a screen or finish a flow usually also reset the other slots to None, so a stale dialog or draft
 * flag does not outlive the step that produced it. Only the slots an action names change, and the
 * others carry over unchanged. Actions this reducer does not handle, and some handled cases, yield
 * null instead of a new state.
 */
package com.k2.domain.features.forms.task_form

import com.k2.domain.features.forms.webview.DraftActions
import zendesk.suas.Action
import zendesk.suas.Reducer

/**
 * Plugged into a Suas store. The state it reduces is the whole task-form slice, not one field.
 */
class TaskFormReducer : Reducer<TaskFormState>() {
    /**
     * Also used by ResetTaskState, so it is the single definition of a cleared form.
     */
    override fun getInitialState(): TaskFormState {
        return TaskFormState()
    }

    /**
     * Returns null for unknown actions and for guarded cases that do not apply. Suas treats null
     * as no state change.
     */
    override fun reduce(state: TaskFormState, action: Action<*>): TaskFormState? {
        return when (action) {
            is TaskFormActions.FormStartedLoading -> {
                // Starting a load wipes any pending action and draft state, so a fresh form begins
                // with no dialog or draft menu.
                state.copy(loadState = TaskFormLoadState.Loading, actionState = TaskFormActionState.None, formDraftState = FormDraftState.None)
            }
            is TaskFormActions.AppFormDataExtracted -> {
                // App forms carry their form id and the -1 default tab, matching ShouldLoad's
                // documented convention.
                state.copy(loadState = TaskFormLoadState.ShouldLoad(action.url, action.formId, false, -1), actionState = TaskFormActionState.None)
            }
            is TaskFormActions.TaskFormDataExtracted -> {
                // Task forms use the task serial number as the id and open on the tab index the
                // action supplies.
                state.copy(loadState = TaskFormLoadState.ShouldLoad(action.url, action.task.serialNumber, true, action.defaultTabIndex), actionState = TaskFormActionState.None)
            }
            is TaskFormActions.DeepLinkLoadFailed -> {
                // Only the load slot changes, so any action or draft state already shown stays in
                // place alongside the error.
                state.copy(loadState = TaskFormLoadState.DeepLinkError(action.reason))
            }
            is TaskFormActions.TaskFormActionMenuSelected -> {
                // Load state is cleared while the actions dialog is requested, so the two are not
                // both pending.
                state.copy(loadState = TaskFormLoadState.None, actionState = TaskFormActionState.DisplayTaskActionsDialog(action.taskSerialNumber), formDraftState = FormDraftState.None)
            }
            is TaskFormActions.TaskFormRedirectSelected -> {
                state.copy(loadState = TaskFormLoadState.DisplayRedirectActivity(action.taskSerialNumber), actionState = TaskFormActionState.None, formDraftState = FormDraftState.None)
            }
            is TaskFormActions.TaskFormShareSelected -> {
                state.copy(loadState = TaskFormLoadState.DisplayShareActivity(action.taskSerialNumber), actionState = TaskFormActionState.None, formDraftState = FormDraftState.None)
            }
            is TaskFormActions.TaskFormSleepSelected -> {
                state.copy(loadState = TaskFormLoadState.DisplaySleepActivity(action.taskSerialNumber), actionState = TaskFormActionState.None, formDraftState = FormDraftState.None)
            }
            is TaskFormActions.TaskFormActioned -> {
                // Ignores completions for other tasks. For example, actioned "A1" while viewing
                // "B2" returns null and leaves the form as it is.
                if (action.actionedTaskSerialNumber == action.currentTaskSerialNumber) {
                    state.copy(loadState = TaskFormLoadState.None, actionState = TaskFormActionState.TaskActioned, formDraftState = FormDraftState.None)
                } else {
                    null
                }
            }
            is TaskFormActions.FormSubmittedEventInvoked -> {
                // shouldFinish travels with the dialog state so its consumer can decide whether to
                // close afterwards.
                state.copy(actionState = TaskFormActionState.DisplayFormSubmittedDialog(action.shouldFinish))
            }
            is TaskFormActions.FormSubmittedDialogDismissed -> {
                state.copy(actionState = TaskFormActionState.None)
            }
            is TaskFormActions.DialogDismissed -> {
                state.copy(actionState = TaskFormActionState.DialogDismissed)
            }
            is TaskFormActions.ResetTaskState -> {
                // Drops every slot, including infoState, which no other case clears.
                getInitialState()
            }
            is TaskFormActions.ActionOnForm -> {
                state.copy(actionState = TaskFormActionState.DisplayFormActionDialog)
            }
            is TaskFormActions.FormActionContinue -> {
                state.copy(actionState = TaskFormActionState.None)
            }
            is TaskFormActions.OnCloseWebView -> {
                state.copy(loadState = TaskFormLoadState.CloseWebView, actionState = TaskFormActionState.None, formDraftState = FormDraftState.None)
            }
            is TaskFormActions.TaskAllocated -> {
                // Records the allocation in infoState, leaving load and draft state untouched.
                state.copy(infoState = TaskInfoState.TaskAllocated(action.serialNumber), actionState = TaskFormActionState.None)
            }
            is TaskFormActions.LoadAppFormDraft -> {
                state.copy(loadState = TaskFormLoadState.LoadDraft(
                        action.url,
                        action.appFormId,
                        action.draftDisplayName,
                        action.draftDate,
                        action.draftId
                    ), actionState = TaskFormActionState.None
                )
            }
            is DraftActions.DraftSaved -> {
                // A saved draft reuses the same mapping as DraftFormHandlesSubmit. isTaskDraft
                // picks the task or app draft menu.
                withDraftState(action.isTaskDraft, state)
            }
            is TaskFormActions.UpdateDraftMenu -> {
                // App form id wins when both ids are non-empty. When both are empty the action is
                // dropped by returning null.
                when {
                    action.appFormId.isNotEmpty() -> state.copy(actionState = TaskFormActionState.None, formDraftState = FormDraftState.AppFormDraft)
                    action.taskFormSerial.isNotEmpty() -> state.copy(actionState = TaskFormActionState.None, formDraftState = FormDraftState.TaskFormDraft)
                    else -> null
                }
            }
            is TaskFormActions.DisplayUnsavedDataDialog -> {
                state.copy(loadState = TaskFormLoadState.None, actionState = TaskFormActionState.None, formDraftState = FormDraftState.DisplayUnsavedDataDialog(action.actionText))
            }
            is TaskFormActions.NonDraftFormHandlesSubmit -> {
                // draftsEnabled is carried into both branches, so the form type alone decides the
                // resulting state.
                if (action.isTaskForm) {
                    state.copy(loadState = TaskFormLoadState.None, actionState = TaskFormActionState.None, formDraftState = FormDraftState.TaskForm(action.draftsEnabled))
                } else {
                    state.copy(loadState = TaskFormLoadState.None, actionState = TaskFormActionState.None, formDraftState = FormDraftState.AppForm(action.draftsEnabled))
                }
            }
            is TaskFormActions.DraftFormHandlesSubmit -> {
                withDraftState(action.isTaskForm, state)
            }
            is TaskFormActions.DraftSubmittedOnline -> {
                // isAppForm and appFormTitle are passed through unchanged for whoever renders the
                // submitted-draft state.
                state.copy(loadState = TaskFormLoadState.None, actionState = TaskFormActionState.None, formDraftState = FormDraftState.DraftSubmittedOnline(action.isAppForm, action.appFormTitle))
            }
            is TaskFormActions.NonDraftSubmittedOnline -> {
                // Only task forms get a dedicated submitted-online state. App forms simply clear
                // their draft state.
                if (action.isTaskForm) {
                    state.copy(loadState = TaskFormLoadState.None, actionState = TaskFormActionState.None, formDraftState = FormDraftState.TaskFormSubmittedOnline)
                } else {
                    state.copy(loadState = TaskFormLoadState.None, actionState = TaskFormActionState.None, formDraftState = FormDraftState.None)
                }
            }
            is TaskFormActions.TaskFormActionedOnForm -> {
                // Leaves action and draft state as they are and swaps only the load slot.
                state.copy(loadState = TaskFormLoadState.TaskFormActionedOnForm)
            }
            is TaskFormActions.UpdateToolbarDetails -> {
                // draftId may be null, while the serial number is always passed through.
                state.copy(loadState = TaskFormLoadState.UpdateToolbarDetails(action.toolbarInfo, action.draftId, action.serialNo, action.taskExists))
            }
            else -> {
                null
            }
        }
    }

    /**
     * Clears load and action state and sets the draft menu. true gives TaskFormDraft, false gives
     * AppFormDraft.
     */
    fun withDraftState(isTaskDraft: Boolean, state: TaskFormState) : TaskFormState {
        return state.copy(
            loadState = TaskFormLoadState.None,
            actionState = TaskFormActionState.None,
            formDraftState = if (isTaskDraft) FormDraftState.TaskFormDraft else FormDraftState.AppFormDraft
            )
        }
    }
