/*
 * Closed set of form and draft states, so an exhaustive when over it needs no else branch.
 */
package com.k2.domain.features.forms.task_form

sealed class FormDraftState {
    /**
     * Singletons compare by identity, while the data classes compare by their fields.
     */
    object None : FormDraftState()
    data class AppForm(val isForm: Boolean) : FormDraftState()
    object AppFormDraft : FormDraftState()
    data class TaskForm(val isForm: Boolean) : FormDraftState()
    object TaskFormDraft : FormDraftState()
    data class DisplayUnsavedDataDialog(val title: String) : FormDraftState()
    data class DraftSubmittedOnline(val isAppFormDraft: Boolean, val title: String) : FormDraftState()
    object TaskFormSubmittedOnline : FormDraftState()
}
