/*
 * Turns dialog actions into the next DialogBaseState. TaskLoaded becomes either a dialog listing
 * the task's enabled custom actions or a no-actions dialog. Success and dismissal each replace
 * only dialogState. Any other action returns null, which Suas treats as no change to the state.
 */
package com.k2.domain.features.forms.task_form.actions

import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Reducer

class TaskFormActionDialogReducer @Inject constructor() : Reducer<DialogBaseState>() {
    override fun getInitialState(): DialogBaseState {
        return DialogBaseState()
    }

    override fun reduce(state: DialogBaseState, action: Action<*>): DialogBaseState? {
        return when(action) {
            is DialogActions.TaskLoaded -> {
                val taskActionStatuses: MutableList<String> = ArrayList()
                // Each entry unpacks into an action name and its enabled flag; this `action`
                // shadows the reducer parameter. A null customActions adds nothing. Example:
                // Approve enabled and Reject disabled gives [Approve].
                action.task.customActions?.forEach { (action, isEnabled) ->
                    if (isEnabled) {
                        taskActionStatuses.add(action)
                    }
                }
                // With at least one enabled action the list dialog is shown; with none, including
                // a null map, the no-actions dialog is shown.
                if (taskActionStatuses.size > 0) {
                    state.copy(
                        dialogState = DialogState.DisplayActionsDialog(
                            actionItems = ArrayList(taskActionStatuses),
                            taskSerialNumber = action.task.serialNumber
                        )
                    )
                } else {
                    state.copy(dialogState = DialogState.DisplayNoTaskActionsDialog)
                }
            }

            is DialogActions.TaskActionSuccess -> {
                state.copy(
                    dialogState = DialogState.DisplayTaskActionSuccess(action.taskSerialNumber)
                )
            }

            is DialogActions.DialogDismissed -> {
                state.copy(dialogState = DialogState.DialogDismissed)
            }

            else -> null
        }

    }
}
