/*
 * Groups the Suas actions for the task-actions dialog, and each sets its action type from its own
 * class's toString, so every type string is distinct.
 */
package com.k2.domain.features.forms.task_form.actions

import com.k2.domain.data.TaskDto
import zendesk.suas.Action

class DialogActions {
    data class DisplayActionsDialog(val taskSerialNumber: String) : Action<Unit>(DisplayActionsDialog::class.java.toString())
    data class TaskActionTapped(val taskSerialNumber: String, val selectedAction: String) : Action<Unit>(TaskActionTapped::class.java.toString())

    /**
     * Neither TaskLoaded nor TaskActionSuccess is matched in
     * TaskFormActionDialogComponent.dispatch, which ignores them.
     */
    data class TaskLoaded(val task: TaskDto) : Action<Unit>(TaskLoaded::class.java.toString())
    data class TaskActionSuccess(val taskSerialNumber: String) : Action<Unit>(TaskActionSuccess::class.java.toString())
    object DialogDismissed : Action<Unit>(DialogDismissed::class.java.toString())
}
