/*
 * Defines the draft save, rename and delete events as Suas actions: each nested class subclasses
 * Action<Unit> and passes its own class name as the action type, so handlers tell them apart by
 * that string. The data they carry sits in each class's own properties rather than in the action's
 * Unit data.
 */
package com.k2.domain.features.forms.webview

import com.k2.domain.data.DraftDTO
import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.data.TaskDto
import zendesk.suas.Action

/**
 * The class holds no state and works only as a namespace, referenced as DraftActions.X. The type
 * string comes from Class.toString, so OnSaveDraftPressed gets "class
 * com.k2.domain.features.forms.webview.DraftActions$OnSaveDraftPressed".
 */
class DraftActions {

    // Save logic
    data class OnSaveDraftPressed(
        val draftId: String?,
        val formId: String,
        val taskFormId: String
    ) : Action<Unit>(OnSaveDraftPressed::class.java.toString())
    /**
     * taskSerial is required here, while existingDraftId stays nullable.
     */
    data class OnSaveDraftResponseReceived(
        val pendingDraft: PendingDraftDTO,
        val formId: String,
        val taskSerial: String,
        val existingDraftId: String?
    ) : Action<Unit>(OnSaveDraftResponseReceived::class.java.toString())

    /**
     * The savedSuccessfully flag lets one error action stand for either an outright failure or a
     * save that completed with a message attached.
     */
    data class OnSaveDraftError(
        val errorMsg: String,
        val savedSuccessfully: Boolean
    ) : Action<Unit>(OnSaveDraftError::class.java.toString())

    /**
     * Payload-free actions are singleton objects, so every dispatch reuses the same instance.
     */
    object OnLoadDraftError : Action<Unit>(OnLoadDraftError::class.java.toString())
    data class ConfirmSaveDraft(
        val dialogTitle: String,
        val displayName: String,
        val isRename: Boolean
    ) : Action<Unit>(ConfirmSaveDraft::class.java.toString())
    /**
     * The fields cover both WebView save callbacks: the task variant needs only the date and id,
     * and the app variant also needs displayName.
     */
    data class DraftSaved(
        val draftDate: Long,
        val displayName: String,
        val isTaskDraft: Boolean,
        val draftId: String
    ) : Action<Unit>(DraftSaved::class.java.toString())

    data class OnRenameDraftPressed(
        val draftId: String?
    ) : Action<Unit>(OnRenameDraftPressed::class.java.toString())

    /**
     * The fields are the same as in ConfirmSaveDraft; only the class name, and so the action type,
     * differs.
     */
    data class DisplayDraftDialog(
        val dialogTitle: String,
        val displayName: String,
        val isRename: Boolean
    ) : Action<Unit>(DisplayDraftDialog::class.java.toString())
    data class RenameDone(
        val draftId: String?,
        val displayName: String
    ) : Action<Unit>(RenameDone::class.java.toString())

    object SaveExistingDraft : Action<Unit>(SaveExistingDraft::class.java.toString())

    /**
     * Both identifiers are nullable, so a delete may arrive with either one, both or neither.
     */
    data class OnDeleteDraftTapped(
        val draftId: String?,
        val taskSerial: String?
    ) : Action<Unit>(OnDeleteDraftTapped::class.java.toString())

    data class AppDraftDeleted(
        val deletedDraft: DraftDTO
    ) : Action<Unit>(AppDraftDeleted::class.java.toString())

    data class TaskDraftDeleted(
        val deletedDraft: DraftDTO,
        val task: TaskDto?
    ) : Action<Unit>(TaskDraftDeleted::class.java.toString())

    object SaveNewTaskDraft : Action<Unit>(SaveNewTaskDraft::class.java.toString())

    /**
     * These four objects cover the warning step shown when not all controls support drafts,
     * confirmed or cancelled.
     */
    object NotifyNotAllControlsSupportDrafts : Action<Unit>(NotifyNotAllControlsSupportDrafts::class.java.toString())
    object DraftSaveConfirmedAfterWarning : Action<Unit>(DraftSaveConfirmedAfterWarning::class.java.toString())
    object DraftSaveCancelledAfterWarning : Action<Unit>(DraftSaveCancelledAfterWarning::class.java.toString())
    object SavingPendingDraftAfterConfirmation : Action<Unit>(SavingPendingDraftAfterConfirmation::class.java.toString())
}
