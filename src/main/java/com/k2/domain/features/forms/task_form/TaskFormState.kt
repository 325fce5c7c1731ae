/*
 * Bundles the task form's four sub-states, and each field defaults to its None value, so a default
 * instance holds no state.
 */
package com.k2.domain.features.forms.task_form

data class TaskFormState (
    val loadState: TaskFormLoadState = TaskFormLoadState.None,
    val actionState: TaskFormActionState = TaskFormActionState.None,
    val infoState: TaskInfoState = TaskInfoState.None,
    val formDraftState: FormDraftState = FormDraftState.None
)
