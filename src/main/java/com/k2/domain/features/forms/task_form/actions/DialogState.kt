/*
 * TaskFormActionDialogComponent.update reacts to the four non-None states, and None falls into its
 * empty else branch.
 */
package com.k2.domain.features.forms.task_form.actions

sealed class DialogState {
    object None : DialogState()
    data class DisplayActionsDialog(val actionItems : ArrayList<String>, val taskSerialNumber: String) : DialogState()
    object DisplayNoTaskActionsDialog : DialogState()
    data class DisplayTaskActionSuccess(val actionedTaskSerialNumber: String) : DialogState()
    object DialogDismissed : DialogState()
}
