package com.k2.domain.features.forms.task_form

/**
 * Only one state holds at a time. The object states carry no data, so they can be compared by
 * identity.
 */
sealed class FormDraftState {
    object None : FormDraftState()
    data class AppForm(val draftsEnabled: Boolean) : FormDraftState()
    object AppFormDraft : FormDraftState()
    data class TaskForm(val draftsEnabled: Boolean) : FormDraftState()
    object TaskFormDraft : FormDraftState()
    data class DisplayUnsavedDataDialog(val actionText: String) : FormDraftState()
    data class DraftSubmittedOnline(val isAppForm: Boolean, val appFormTitle: String) : FormDraftState()
    object TaskFormSubmittedOnline : FormDraftState()
}
