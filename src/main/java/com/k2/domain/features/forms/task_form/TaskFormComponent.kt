/*
 * Listens to the store for TaskFormState and turns each state into calls on the attached
 * TaskFormView, while handleAction takes view events and sends them back to the store. Each event
 * is either dispatched as it is or handed to the consumer, whose result is dispatched instead, and
 * the new state then comes back through update. The store subscription opens in the constructor,
 * closes in detachView and reopens in attachView or setView. Every view call uses a safe call, so
 * updates that arrive while no view is set change nothing on screen.
 */
package com.k2.domain.features.forms.task_form

import com.k2.domain.Component
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.scopes.UserScope
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

/**
 * Scoped to the user session, so one instance can see several views attach and detach in turn.
 */
@UserScope
class TaskFormComponent @Inject constructor(
        private val store: Store,
        private val consumer: TaskFormConsumer,
        private val workspaceConfigRepository: WorkspaceConfigRepository,
        private val stringAtm: StringAtm,
        private val keyValueStore: KeyValueStore,
        private val delayedExecutor: DelayedExecutor
) : Component<TaskFormView>, Listener<TaskFormState> {

    /**
     * Null before the first attach and after detachView, and every call made on it is then
     * skipped.
     */
    private var view: TaskFormView? = null
    /**
     * A non-null value means this instance is registered with the store, and the null checks in
     * attachView and setView rely on it to avoid adding a second listener.
     */
    private var subscription: Subscription? = null

    init {
        // Registering here means updates can arrive before any view is set, and those updates find
        // view null.
        subscription = store.addListener(TaskFormState::class.java, this)
    }

    /**
     * Reads four independent parts of the state, and each part has its own branches.
     */
    override fun update(state: TaskFormState) {
        val loadState = state.loadState
        when (loadState) {
            is TaskFormLoadState.Loading -> {
                // Loading passes an empty string as the date, while the ShouldLoad path below
                // passes null.
                hideAllControls()
                view?.showTitleWithDate(stringAtm.loading(), "")
            }
            is TaskFormLoadState.ShouldLoad -> {
                // Only a task form gets the selected tab, and an app form is loaded by URL and id
                // alone.
                if (loadState.isTaskForm) {
                    view?.loadTaskForm(loadState.url, loadState.id, loadState.selectedTab)
                } else {
                    view?.loadAppForm(loadState.url, loadState.id)
                }
                // The view is asked to load even when the URL is null or empty, and the delayed
                // dispatch follows that call.
                if (loadState.url.isNullOrEmpty()) {
                    // Without a URL the form is reported as finished loading after a short delay
                    delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300L) {
                        // The lambda captures this loadState, so the serial number sent is the one
                        // from this update, even if the state changes within the 300 ms.
                        store.dispatch(
                                consumer.formFinishedLoading(
                                        url = "",
                                        smartFormTitle = "",
                                        draftId = "",
                                        serialNo = loadState.id
                                )
                        )
                    }
                } else {
                    // With a URL, the title shows the loading text with a null date until the
                    // toolbar details arrive.
                    view?.showTitleWithDate(stringAtm.loading(), null)
                }
            }
            is TaskFormLoadState.CloseWebView -> view?.close()
            is TaskFormLoadState.LoadDraft -> view?.loadAppForm(loadState.draftUrl, loadState.appFormId)
            is TaskFormLoadState.DisplayRedirectActivity -> view?.showRedirectActivity(loadState.taskSerialNumber)
            is TaskFormLoadState.DisplayShareActivity -> view?.showShareActivity(loadState.taskSerialNumber)
            is TaskFormLoadState.DisplaySleepActivity -> view?.showSleepActivity(loadState.taskSerialNumber)
            is TaskFormLoadState.DeepLinkError -> view?.showDeepLinkError(loadState.error)
            is TaskFormLoadState.UpdateToolbarDetails -> {
                // A draft id takes precedence over a serial number. For example, draftId "12" with
                // serialNo "5" goes to updateToolbarWithId, which then shows the tabs because the
                // serial number is not empty.
                if (loadState.draftId.isNullOrEmpty().not()) {
                    updateToolbarWithId(loadState)
                } else if (loadState.serialNo.isNotEmpty()) {
                    updateToolbarWithText(loadState)
                } else {
                    setToolbarDetails(loadState)
                }
                // Set after whichever helper ran, because setToolbarDetails and
                // updateToolbarWithText leave this item alone.
                view?.setOpenInBrowserMenuVisible(workspaceConfigRepository.isOpenInBrowserEnabled())
            }
            is TaskFormLoadState.TaskFormActionedOnForm -> {
                // Clears every menu before showing the submitted text, so none of the task actions
                // stay available.
                hideAllControls()
                view?.showSubmittedOn(stringAtm.submittedAt())
            }
            else -> {}
        }
        // The four parts of the state are handled independently on every update, so several
        // branches can run in one pass. formDraftState comes last, so its visibility calls
        // override those made earlier, such as setSaveDraftMenuVisible from hideAllControls.
        val actionState = state.actionState
        // Read on every update, so if the same action state stays in place across updates, its
        // dialog or close call repeats.
        when (actionState) {
            is TaskFormActionState.TaskActioned -> view?.close()
            is TaskFormActionState.DisplayFormSubmittedDialog -> view?.showFormSubmittedDialog(actionState.shouldFinish)
            is TaskFormActionState.DisplayFormActionDialog -> view?.showOfflineActionDialog()
            is TaskFormActionState.DisplayTaskActionsDialog -> view?.showTaskActionsDialog(actionState.taskSerialNumber)
            else -> {}
        }
        val infoState = state.infoState
        // Only TaskAllocated has an effect here, and every other info state is ignored.
        if (infoState is TaskInfoState.TaskAllocated) {
            view?.refreshTaskStatus()
        }
        val formDraftState = state.formDraftState
        when (formDraftState) {
            is FormDraftState.TaskFormDraft -> {
                view?.setSaveDraftMenuVisible(true)
                view?.setDeleteDraftMenuVisible(true)
            }
            is FormDraftState.AppFormDraft -> {
                view?.setSaveDraftMenuVisible(true)
                view?.setRenameDraftMenuVisible(true)
                view?.setDeleteDraftMenuVisible(true)
            }
            is FormDraftState.AppForm -> {
                // The flag is read from the key-value store on every update that reaches this
                // branch, so a change takes effect on the next update.
                val isPreviewEnabled = keyValueStore.getString("NativeFormSubmitPreviewFeature")
                // If the key is absent, or its value isn't "true" (any case), the submit item's
                // visibility is left as it was rather than hidden.
                if (isPreviewEnabled != null && isPreviewEnabled.toBoolean()) {
                    // The submit item follows isForm, which is the same value used for save draft
                    // below.
                    view?.setSubmitMenuVisible(formDraftState.isForm)
                }
                view?.setSaveDraftMenuVisible(formDraftState.isForm)
                view?.setRenameDraftMenuVisible(false)
                view?.setDeleteDraftMenuVisible(false)
            }
            is FormDraftState.TaskForm -> {
                // The same flag check as the app form branch, but rename draft is left alone here
                // because a task form is never renamed by this code.
                val isPreviewEnabled = keyValueStore.getString("NativeFormSubmitPreviewFeature")
                if (isPreviewEnabled != null && isPreviewEnabled.toBoolean()) {
                    view?.setSubmitMenuVisible(formDraftState.isForm)
                }
                view?.setSaveDraftMenuVisible(formDraftState.isForm)
                view?.setDeleteDraftMenuVisible(false)
            }
            is FormDraftState.DisplayUnsavedDataDialog -> {
                // The title is compared with stringAtm.shareText() to choose a note or a warning, so both
                // must come from the same source for the match to hold.
                if (formDraftState.title == stringAtm.shareText()) {
                    view?.showUnsharedDataDialog(formDraftState.title)
                } else {
                    view?.showUnsavedDataDialog(formDraftState.title)
                }
            }
            is FormDraftState.TaskFormSubmittedOnline -> {
                // Shows the same submitted text as TaskFormActionedOnForm but keeps the menus as
                // they are.
                view?.showSubmittedOn(stringAtm.submittedAt())
            }
            is FormDraftState.DraftSubmittedOnline -> {
                // The web view is reattached before any menu changes, and the title and rename
                // item are touched only for an app form draft.
                view?.reattachWebView()
                if (formDraftState.isAppFormDraft) {
                    view?.setRenameDraftMenuVisible(false)
                    view?.showTitle(formDraftState.title)
                }
                view?.setOpenInBrowserMenuVisible(workspaceConfigRepository.isOpenInBrowserEnabled())
                // Once the draft has been submitted, saving or deleting it is no longer offered.
                view?.setSaveDraftMenuVisible(false)
                view?.setDeleteDraftMenuVisible(false)
            }
            else -> {}
        }
    }

    /**
     * Unlike setToolbarDetails, this also hides save draft and open in browser but leaves the
     * tab bar untouched.
     */
    fun hideAllControls() {
        // Used by the Loading and TaskFormActionedOnForm branches before they show their own title
        // text.
        view?.setTaskActionMenuVisible(false)
        view?.setRedirectMenuVisible(false)
        view?.setShareMenuVisible(false)
        view?.setSleepMenuVisible(false)
        view?.setSaveDraftMenuVisible(false)
        view?.setRenameDraftMenuVisible(false)
        view?.setDeleteDraftMenuVisible(false)
        view?.setOpenInBrowserMenuVisible(false)
    }

    /**
     * Reached when there is neither a draft id nor a serial number, so only the first element of
     * toolbarInfo is shown, with no date, and save draft keeps its current visibility.
     */
    fun setToolbarDetails(loadState: TaskFormLoadState.UpdateToolbarDetails) {
        view?.showTitleWithDate(loadState.toolbarInfo.first, null)
        view?.setTaskActionMenuVisible(false)
        view?.setRedirectMenuVisible(false)
        view?.setShareMenuVisible(false)
        view?.setSleepMenuVisible(false)
        view?.setRenameDraftMenuVisible(false)
        view?.setDeleteDraftMenuVisible(false)
        view?.setTabsVisible(false)
    }

    /**
     * Keeps the first view. If a view is already set, the new one is ignored until detachView
     * clears it, whereas setView replaces it.
     */
    fun attachView(view: TaskFormView) {
        if (this.view == null) {
            this.view = view
        }
        if (subscription == null) {
            subscription = store.addListener(TaskFormState::class.java, this)
        }
    }

    /**
     * There is no else branch, so an action type not listed here is dropped without being
     * dispatched.
     */
    fun handleAction(action: Action<*>) {
        when (action) {
            is TaskFormActions.DeepLinkLoaded -> {
                // The deep link data is turned into an action by the consumer, and errors come
                // back as a DeepLinkError load state.
                val data = action.intentData
                val result = consumer.handleDeepLink(data)
                store.dispatch(result)
            }
            is TaskFormActions.AppFormLoad -> {
                val result = consumer.setupDetailsForId(action.id)
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormLoad -> {
                val result = consumer.setupDetailsForSerialNumber(action.taskId)
                store.dispatch(result)
            }
            is TaskFormActions.DraftAppFormLoad -> {
                val result = consumer.loadAppDraft(action.draftId)
                store.dispatch(result)
            }
            is TaskFormActions.FormStartedLoading -> store.dispatch(action)
            is TaskFormActions.FormFinishedLoading -> {
                // The same four values, in the same order, that update passes by name after its
                // delayed wait.
                val result = consumer.formFinishedLoading(
                        action.url,
                        action.smartFormTitle,
                        action.draftId,
                        action.serialNo
                )
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormActionMenuSelected -> {
                // All four menu selections make the same consumer call and pass the action itself,
                // so the consumer tells them apart by type.
                val result = consumer.onTaskActionTapped(action, action.draftId)
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormRedirectSelected -> {
                val result = consumer.onTaskActionTapped(action, action.draftId)
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormShareSelected -> {
                val result = consumer.onTaskActionTapped(action, action.draftId)
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormSleepSelected -> {
                val result = consumer.onTaskActionTapped(action, action.draftId)
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormActioned -> store.dispatch(action)
            is TaskFormActions.ResetTaskState -> store.dispatch(action)
            is TaskFormActions.FormSubmittedDialogDismissed -> store.dispatch(TaskFormActions.FormSubmittedDialogDismissed)
            is TaskFormActions.OnMenuInflated -> store.dispatch(action)
            is TaskFormActions.FormSubmitEventReceived -> {
                // Both ids go to the consumer, and its result can lead to a DraftSubmittedOnline
                // draft state in update.
                val result = consumer.onFormSubmittedOnline(action.draftId, action.appFormId)
                store.dispatch(result)
            }
            is TaskFormActions.OnCloseWebView -> store.dispatch(action)
            is TaskFormActions.UpdateDraftMenu -> store.dispatch(action)
            is TaskFormActions.FormActionContinue -> {
                // Continuing and sending to the outbox are the two answers to the offline action
                // dialog that update shows.
                val result = consumer.continueFormAction()
                store.dispatch(result)
            }
            is TaskFormActions.DialogDismissed -> store.dispatch(action)
            is TaskFormActions.FormActionSendToOutbox -> {
                val result = consumer.formActionedSendToOutbox()
                store.dispatch(result)
            }
            is TaskFormActions.TaskDraftActionConfirmed -> {
                // Carries the serial number and the chosen action text from the draft confirmation
                // to the consumer.
                val result = consumer.onTaskActionConfirmed(action.taskSerialNumber, action.actionText)
                store.dispatch(result)
            }
            is TaskFormActions.OnTabSelected -> {
                // The tab index is passed through unchanged, and range checks are left to the
                // consumer.
                val result = consumer.onTabSelected(action.tabIndex)
                store.dispatch(result)
            }
            is TaskFormActions.FormHandlesSubmitEventReceived -> {
                // The consumer is told whether the event came from a task form or an app form.
                val result = consumer.onFormHandlesSubmitEventReceived(action.draftId, action.isTaskForm)
                store.dispatch(result)
            }
            is TaskFormActions.FormSubmittedEventReceived -> {
                // Passes the draft and the item id from the submitted event.
                val result = consumer.formSubmittedEventExecuted(action.draft, action.itemId)
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormActionedOnForm -> store.dispatch(action)
            is TaskFormActions.FormFailedToLoad -> {
                // The title, subtitle and serial number of the failed form go to the consumer to
                // build the next state.
                val result = consumer.formFailedToLoad(action.title, action.subTitle, action.serialNo)
                store.dispatch(result)
            }
        }
    }

    /**
     * Removes the listener and clears both fields, so the next attachView or setView subscribes
     * again. States emitted in between never reach this instance.
     */
    fun detachView() {
        subscription?.removeListener()
        subscription = null
        view = null
    }

    /**
     * Replaces any current view without checks, unlike attachView.
     */
    fun setView(view: TaskFormView) {
        this.view = view
        if (subscription == null) subscription = store.addListener(TaskFormState::class.java, this)
    }

    fun updateToolbarWithId(loadState: TaskFormLoadState.UpdateToolbarDetails) {
        // The second element of toolbarInfo is used as the draft date only when it is a Long. Any
        // other value, null included, gives a title without a date.
        val details = loadState.toolbarInfo.second
        if (details is Long) {
            view?.showDraftTitle(loadState.toolbarInfo.first, details)
        } else {
            view?.showDraftTitle(loadState.toolbarInfo.first, null)
        }
        // Rename draft and the tab bar are opposites here. An empty serialNo shows rename draft,
        // and a non-empty one shows the tabs and refreshes the task status.
        view?.setRenameDraftMenuVisible(loadState.serialNo.isEmpty())
        // Delete draft is always offered on this path, because a draft id is present.
        view?.setDeleteDraftMenuVisible(true)
        if (loadState.serialNo.isNotEmpty()) {
            view?.setTabsVisible(true)
            view?.refreshTaskStatus()
        } else {
            view?.setTabsVisible(false)
        }
        // Each control needs both an existing task and the matching workspace permission. For
        // example, if the task exists but redirecting isn't allowed, the redirect item stays
        // hidden.
        view?.setTaskActionMenuVisible(loadState.isTaskExists && workspaceConfigRepository.isActionEnabled())
        view?.setRedirectMenuVisible(loadState.isTaskExists && workspaceConfigRepository.isRedirectEnabled())
        view?.setShareMenuVisible(loadState.isTaskExists && workspaceConfigRepository.isShareEnabled())
        view?.setSleepMenuVisible(loadState.isTaskExists && workspaceConfigRepository.isSleepEnabled())
    }

    fun updateToolbarWithText(loadState: TaskFormLoadState.UpdateToolbarDetails) {
        if (loadState.isTaskExists) {
            // When the task exists, the second element must be a String for this cast to succeed,
            // and the else branch never reads it.
            view?.showTitleWithDate(loadState.toolbarInfo.first, loadState.toolbarInfo.second as String)
        } else {
            view?.showTitleWithDate(loadState.toolbarInfo.first, null)
        }
        view?.setTaskActionMenuVisible(loadState.isTaskExists && workspaceConfigRepository.isActionEnabled())
        view?.setRedirectMenuVisible(loadState.isTaskExists && workspaceConfigRepository.isRedirectEnabled())
        view?.setShareMenuVisible(loadState.isTaskExists && workspaceConfigRepository.isShareEnabled())
        view?.setSleepMenuVisible(loadState.isTaskExists && workspaceConfigRepository.isSleepEnabled())
        // The tab bar is shown exactly when the task exists, without any permission check.
        view?.setTabsVisible(loadState.isTaskExists)
        // Called without a check, since update reaches this method only when the serial number is
        // not empty.
        view?.refreshTaskStatus()
        // There is no draft on this path, so rename and delete are hidden.
        view?.setRenameDraftMenuVisible(false)
        view?.setDeleteDraftMenuVisible(false)
    }
}
