/*
 * Closed set of task-form action states, covering dialogs being shown, a task being actioned and a
 * dialog being dismissed.
 */
package com.k2.domain.features.forms.task_form

sealed class TaskFormActionState {
    object None : TaskFormActionState()
    data class DisplayTaskActionsDialog(val taskSerialNumber: String) : TaskFormActionState()
    object TaskActioned : TaskFormActionState()
    object DialogDismissed : TaskFormActionState()
    object DisplayFormActionDialog : TaskFormActionState()
    /**
     * Carries a shouldFinish flag for the receiver to act on.
     */
    data class DisplayFormSubmittedDialog(val shouldFinish: Boolean) : TaskFormActionState()
}
