/*
 * Lists the states that a web form's submit, close and draft-save flow can report. Because the
 * class is sealed, a when over it can cover every case: objects mark bare steps, and data classes
 * carry ids, dates or errors.
 */
package com.k2.domain.features.forms.webform

import com.k2.domain.data.PendingDraftDTO

sealed class CallbackState {
    object None : CallbackState()
    object FormSubmitReceived : CallbackState()
    object FormHandlesSubmit : CallbackState()
    data class FormSubmitData(val isTaskForm: Boolean, val draftId: String?) : CallbackState()
    object FormCloseRule : CallbackState()
    object TaskFormActionedOnForm : CallbackState()
    /**
     * All fields default to null, so a caller sets only the error, item id or draft that applies.
     */
    data class FormSubmitted(
        val error: String? = null,
        val itemId: String? = null,
        val draft: PendingDraftDTO? = null
    ) : CallbackState()

    data class FormSubmitReceivedData(val formId: String, val draftId: String?) : CallbackState()
    data class AppDraftSaved(val draftDate: Long, val displayName: String, val draftId: String) :
        CallbackState()

    data class TaskDraftSaved(val draftDate: Long, val taskSerial: String) : CallbackState()
    data class FormSubmittedReceived(val itemId: String) : CallbackState()
    object DraftLoadFailed : CallbackState()
}
