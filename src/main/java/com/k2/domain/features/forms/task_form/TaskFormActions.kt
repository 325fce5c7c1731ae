/*
 * Declares the Suas actions for the task form and app form screens: deep-link loading, form load
 * results, submission, drafts, the action menu, dialogs, tabs and the toolbar. Every action takes
 * its type string from its own Java class's toString(), which gives the word class followed by the
 * fully qualified nested name. The constructors pass only that type string to Action, so each
 * action's values live in its own properties. Listeners must therefore match on the Kotlin class
 * or the type string and read those properties.
 */
package com.k2.domain.features.forms.task_form

import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.data.TaskDto
import zendesk.suas.Action

/**
 * A plain holder class: all members are nested types, so nothing in it needs an instance.
 */
class TaskFormActions {

    /**
     * The Action type argument differs between actions (String here, Unit for others). Only the
     * type string is handed to the constructor, so that argument describes no value this code
     * supplies.
     */
    data class DeepLinkLoaded(val intentData: String) : Action<String>(DeepLinkLoaded::class.java.toString())
    data class TaskFormLoad(val taskId: String) : Action<String>(TaskFormLoad::class.java.toString())

    /**
     * As data classes, two dispatches with equal url, task and defaultTabIndex compare equal and
     * share a hashCode.
     */
    data class TaskFormDataExtracted(val url: String, val task: TaskDto, val defaultTabIndex: Int) :
        Action<Unit>(TaskFormDataExtracted::class.java.toString())

    data class AppFormLoad(val id: String) : Action<String>(AppFormLoad::class.java.toString())
    data class DraftAppFormLoad(val draftId: String) : Action<String>(DraftAppFormLoad::class.java.toString())
    data class AppFormDataExtracted(val url: String, val formId: String) :
        Action<Unit>(AppFormDataExtracted::class.java.toString())

    /**
     * Objects are singletons, so every dispatch of this action is the same instance and carries no
     * data beyond its type.
     */
    object FormStartedLoading : Action<String>(FormStartedLoading::class.java.toString())
    /**
     * draftId is nullable, so one action serves forms both with and without a draft;
     * smartFormTitle and serialNo are always required.
     */
    data class FormFinishedLoading(
        val url: String,
        val smartFormTitle: String,
        val serialNo: String,
        val draftId: String?
    ) : Action<String>(FormFinishedLoading::class.java.toString())

    data class FormFailedToLoad(val title: String, val subTitle: String, val serialNo: String?) :
        Action<String>(FormFailedToLoad::class.java.toString())

    /**
     * The isTaskForm flag and optional draftId let one event cover both task and app forms, with
     * or without a draft.
     */
    data class FormHandlesSubmitEventReceived(val isTaskForm: Boolean, val draftId: String?) :
        Action<String>(FormHandlesSubmitEventReceived::class.java.toString())

    /**
     * The four menu actions (action, redirect, share, sleep) share the same two fields and differ
     * only in class and type string.
     */
    data class TaskFormActionMenuSelected(val taskSerialNumber: String, val draftId: String?) :
        Action<Unit>(TaskFormActionMenuSelected::class.java.toString())

    data class TaskFormRedirectSelected(val taskSerialNumber: String, val draftId: String?) :
        Action<Unit>(TaskFormRedirectSelected::class.java.toString())

    data class TaskFormShareSelected(val taskSerialNumber: String, val draftId: String?) :
        Action<Unit>(TaskFormShareSelected::class.java.toString())

    data class TaskFormSleepSelected(val taskSerialNumber: String, val draftId: String?) :
        Action<Unit>(TaskFormSleepSelected::class.java.toString())

    /**
     * Carries two serial numbers, so the task on screen and the task that was actioned can be told
     * apart.
     */
    data class TaskFormActioned(val currentTaskSerialNumber: String, val actionedTaskSerialNumber: String) :
        Action<Unit>(TaskFormActioned::class.java.toString())

    object ResetTaskState : Action<Unit>(ResetTaskState::class.java.toString())
    object OnMenuInflated : Action<Unit>(OnMenuInflated::class.java.toString())
    data class OnCloseWebView(val taskSerialNumber: String) : Action<Unit>(OnCloseWebView::class.java.toString())
    object DialogDismissed : Action<Unit>(DialogDismissed::class.java.toString())

    data class TaskAllocated(val serialNumber: String) : Action<String>(TaskAllocated::class.java.toString())
    /**
     * All five fields are non-null, unlike FormFinishedLoading, so a draft load always has a draft
     * id.
     */
    data class LoadAppFormDraft(
        val url: String,
        val appFormId: String,
        val draftDisplayName: String,
        val draftDate: Long,
        val draftId: String
    ) :
        Action<String>(LoadAppFormDraft::class.java.toString())

    data class FormSubmitEventReceived(val draftId: String?, val appFormId: String?) :
        Action<Unit>(FormSubmitEventReceived::class.java.toString())

    data class FormSubmittedEventReceived(
        val itemId: String,
        val draft: PendingDraftDTO
    ) : Action<Unit>(FormSubmittedEventReceived::class.java.toString())

    /**
     * Both fields have defaults, so a caller may name only the app form id or only the task
     * serial.
     */
    data class UpdateDraftMenu(val appFormId: String = "", val taskFormSerial: String = "") :
        Action<Unit>(UpdateDraftMenu::class.java.toString())

    data class DisplayUnsavedDataDialog(
        val actionText: String
    ) : Action<Unit>(DisplayUnsavedDataDialog::class.java.toString())

    data class TaskDraftActionConfirmed(val taskSerialNumber: String, val actionText: String) :
        Action<Unit>(TaskDraftActionConfirmed::class.java.toString())

    /**
     * reason defaults to null, so the failure can be dispatched with no argument.
     */
    data class DeepLinkLoadFailed(val reason: String? = null) :
        Action<String>(DeepLinkLoadFailed::class.java.toString())

    data class OnTabSelected(val tabIndex: Int) : Action<Unit>(OnTabSelected::class.java.toString())

    object ActionOnForm : Action<Unit>(ActionOnForm::class.java.toString())

    object FormActionContinue : Action<Unit>(FormActionContinue::class.java.toString())

    object FormActionSendToOutbox : Action<Unit>(FormActionSendToOutbox::class.java.toString())

    /**
     * Unlike DraftFormHandlesSubmit, this also carries whether drafts are enabled.
     */
    data class NonDraftFormHandlesSubmit(val isTaskForm: Boolean, val draftsEnabled: Boolean) :
        Action<Unit>(NonDraftFormHandlesSubmit::class.java.toString())

    data class DraftFormHandlesSubmit(val isTaskForm: Boolean) :
        Action<Unit>(DraftFormHandlesSubmit::class.java.toString())

    data class DraftSubmittedOnline(val isAppForm: Boolean, val appFormTitle: String) :
        Action<Unit>(DraftSubmittedOnline::class.java.toString())

    data class NonDraftSubmittedOnline(val isTaskForm: Boolean) :
        Action<Unit>(NonDraftSubmittedOnline::class.java.toString())

    data class FormSubmittedEventInvoked(val shouldFinish: Boolean) :
        Action<Unit>(FormSubmittedEventInvoked::class.java.toString())

    object TaskFormActionedOnForm : Action<Unit>(TaskFormActionedOnForm::class.java.toString())

    object FormSubmittedDialogDismissed : Action<Unit>(FormSubmittedDialogDismissed::class.java.toString())

    /**
     * The second element of toolbarInfo is typed Any, so code that reads it must check or cast its
     * type.
     */
    data class UpdateToolbarDetails(
        val toolbarInfo: Pair<String, Any>,
        val draftId: String?,
        val serialNo: String,
        val taskExists: Boolean
    ) : Action<Unit>(UpdateToolbarDetails::class.java.toString())

}
