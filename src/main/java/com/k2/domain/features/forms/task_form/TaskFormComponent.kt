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

@UserScope
class TaskFormComponent @Inject constructor(
        private val store: Store,
        private val consumer: TaskFormConsumer,
        private val workspaceConfigRepository: WorkspaceConfigRepository,
        private val stringAtm: StringAtm,
        private val keyValueStore: KeyValueStore,
        private val delayedExecutor: DelayedExecutor
) : Component<TaskFormView>, Listener<TaskFormState> {

    private var view: TaskFormView? = null
    private var subscription: Subscription? = null

    init {
        // Subscribing at construction means store updates arrive before any view is attached.
        // Those updates only change the view through null-safe calls, so they have no visible
        // effect then, but the delayed dispatch below still runs.
        subscription = store.addListener(TaskFormState::class.java, this)
    }

    override fun update(state: TaskFormState) {
        val loadState = state.loadState
        when (loadState) {
            is TaskFormLoadState.Loading -> {
                hideAllControls()
                view?.showError(stringAtm.loading(), "")
            }
            is TaskFormLoadState.ShouldLoad -> {
                if (loadState.isTaskForm) {
                    view?.showField(loadState.url, loadState.id, loadState.fieldName)
                } else {
                    view?.showPair(loadState.url, loadState.id)
                }
                // This applies only to a null or empty URL. The block captures loadState.id, so
                // the dispatch after 300 ms uses that id even if the state has moved on or the
                // view was detached.
                if (loadState.url.isNullOrEmpty()) {
                    // Without a URL the form is reported as finished loading after a short delay
                    delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300L) {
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
                    view?.showError(stringAtm.loading(), null)
                }
            }
            is TaskFormLoadState.CloseWebView -> view?.hideKeyboard()
            is TaskFormLoadState.LoadDraft -> view?.showPair(loadState.draftUrl, loadState.appFormId)
            is TaskFormLoadState.DisplayRedirectActivity -> view?.showDescription(loadState.taskSerialNumber)
            is TaskFormLoadState.DisplayShareActivity -> view?.showSubtitle(loadState.taskSerialNumber)
            is TaskFormLoadState.DisplaySleepActivity -> view?.showMessage(loadState.taskSerialNumber)
            is TaskFormLoadState.DeepLinkError -> view?.showSerialNumber(loadState.error)
            is TaskFormLoadState.UpdateToolbarDetails -> {
                // The checks run in priority order: a non-empty draftId wins even when serialNo is
                // also set. The plain title is shown only when both are empty.
                if (loadState.draftId.isNullOrEmpty().not()) {
                    updateToolbarWithId(loadState)
                } else if (loadState.serialNo.isNotEmpty()) {
                    updateToolbarWithText(loadState)
                } else {
                    setToolbarDetails(loadState)
                }
                view?.setRefreshing(workspaceConfigRepository.isRefreshEnabled())
            }
            is TaskFormLoadState.TaskFormActionedOnForm -> {
                hideAllControls()
                view?.showHint(stringAtm.submittedAt())
            }
            else -> {}
        }
        // The four parts of the state are handled independently on every update, so several
        // branches can run in one pass. formDraftState comes last, so its visibility calls
        // override those made earlier, such as setLoadingVisible from hideAllControls.
        val actionState = state.actionState
        when (actionState) {
            is TaskFormActionState.TaskActioned -> view?.hideKeyboard()
            is TaskFormActionState.DisplayFormSubmittedDialog -> view?.setSaveVisible(actionState.shouldFinish)
            is TaskFormActionState.DisplayFormActionDialog -> view?.showRetry()
            is TaskFormActionState.DisplayTaskActionsDialog -> view?.showLabel(actionState.taskSerialNumber)
            else -> {}
        }
        val infoState = state.infoState
        if (infoState is TaskInfoState.TaskAllocated) {
            view?.showContent()
        }
        val formDraftState = state.formDraftState
        when (formDraftState) {
            is FormDraftState.TaskFormDraft -> {
                view?.setLoadingVisible(true)
                view?.setProgressVisible(true)
            }
            is FormDraftState.AppFormDraft -> {
                view?.setLoadingVisible(true)
                view?.setErrorVisible(true)
                view?.setProgressVisible(true)
            }
            is FormDraftState.AppForm -> {
                val isPreviewEnabled = keyValueStore.getString("NativeFormSubmitPreviewFeature")
                // If the key is absent, or its value isn't "true" (any case), actions visibility
                // is left as it was rather than hidden.
                if (isPreviewEnabled != null && isPreviewEnabled.toBoolean()) {
                    view?.setActionsVisible(formDraftState.isForm)
                }
                view?.setLoadingVisible(formDraftState.isForm)
                view?.setErrorVisible(false)
                view?.setProgressVisible(false)
            }
            is FormDraftState.TaskForm -> {
                val isPreviewEnabled = keyValueStore.getString("NativeFormSubmitPreviewFeature")
                if (isPreviewEnabled != null && isPreviewEnabled.toBoolean()) {
                    view?.setActionsVisible(formDraftState.isForm)
                }
                view?.setLoadingVisible(formDraftState.isForm)
                view?.setProgressVisible(false)
            }
            is FormDraftState.DisplayUnsavedDataDialog -> {
                // The title is compared with stringAtm.shareText() to choose a note or a warning, so both
                // must come from the same source for the match to hold.
                if (formDraftState.title == stringAtm.shareText()) {
                    view?.showNote(formDraftState.title)
                } else {
                    view?.showWarning(formDraftState.title)
                }
            }
            is FormDraftState.TaskFormSubmittedOnline -> {
                view?.showHint(stringAtm.submittedAt())
            }
            is FormDraftState.DraftSubmittedOnline -> {
                view?.showEmpty()
                if (formDraftState.isAppFormDraft) {
                    view?.setErrorVisible(false)
                    view?.showTitle(formDraftState.title)
                }
                view?.setRefreshing(workspaceConfigRepository.isRefreshEnabled())
                view?.setLoadingVisible(false)
                view?.setProgressVisible(false)
            }
            else -> {}
        }
    }

    /**
     * Unlike setToolbarDetails, this also clears loading and refreshing but leaves complete
     * visibility untouched.
     */
    fun hideAllControls() {
        view?.setDeleteVisible(false)
        view?.setDateVisible(false)
        view?.setSubmitEnabled(false)
        view?.setEditable(false)
        view?.setLoadingVisible(false)
        view?.setErrorVisible(false)
        view?.setProgressVisible(false)
        view?.setRefreshing(false)
    }

    /**
     * This path is used only when both draftId and serialNo are empty, so every task control is
     * disabled and only the title is shown.
     */
    fun setToolbarDetails(loadState: TaskFormLoadState.UpdateToolbarDetails) {
        view?.showError(loadState.toolbarInfo.first, null)
        view?.setDeleteVisible(false)
        view?.setDateVisible(false)
        view?.setSubmitEnabled(false)
        view?.setEditable(false)
        view?.setErrorVisible(false)
        view?.setProgressVisible(false)
        view?.setCompleteVisible(false)
    }

    fun attachView(view: TaskFormView) {
        // An already-attached view is kept and the new one is ignored. Only setView replaces it
        // unconditionally.
        if (this.view == null) {
            this.view = view
        }
        // Checking for null keeps a second listener from being registered while the one from init
        // is still active. After detachView clears it, the next attach subscribes again.
        if (subscription == null) {
            subscription = store.addListener(TaskFormState::class.java, this)
        }
    }

    /**
     * Each action is either forwarded unchanged or turned into a new action by the consumer and
     * then dispatched. Action types not listed here are dropped.
     */
    fun handleAction(action: Action<*>) {
        when (action) {
            is TaskFormActions.DeepLinkLoaded -> {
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
                val result = consumer.formFinishedLoading(
                        action.url,
                        action.smartFormTitle,
                        action.draftId,
                        action.serialNo
                )
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormActionMenuSelected -> {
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
                val result = consumer.onFormSubmittedOnline(action.draftId, action.appFormId)
                store.dispatch(result)
            }
            is TaskFormActions.OnCloseWebView -> store.dispatch(action)
            is TaskFormActions.UpdateDraftMenu -> store.dispatch(action)
            is TaskFormActions.FormActionContinue -> {
                val result = consumer.continueFormAction()
                store.dispatch(result)
            }
            is TaskFormActions.DialogDismissed -> store.dispatch(action)
            is TaskFormActions.FormActionSendToOutbox -> {
                val result = consumer.formActionedSendToOutbox()
                store.dispatch(result)
            }
            is TaskFormActions.TaskDraftActionConfirmed -> {
                val result = consumer.onTaskActionConfirmed(action.taskSerialNumber, action.actionText)
                store.dispatch(result)
            }
            is TaskFormActions.OnTabSelected -> {
                val result = consumer.onTabSelected(action.tabIndex)
                store.dispatch(result)
            }
            is TaskFormActions.FormHandlesSubmitEventReceived -> {
                val result = consumer.onFormHandlesSubmitEventReceived(action.draftId, action.isTaskForm)
                store.dispatch(result)
            }
            is TaskFormActions.FormSubmittedEventReceived -> {
                val result = consumer.formSubmittedEventExecuted(action.draft, action.itemId)
                store.dispatch(result)
            }
            is TaskFormActions.TaskFormActionedOnForm -> store.dispatch(action)
            is TaskFormActions.FormFailedToLoad -> {
                val result = consumer.formFailedToLoad(action.title, action.subTitle, action.serialNo)
                store.dispatch(result)
            }
        }
    }

    /**
     * The component outlives the view. Clearing both fields lets attachView accept a fresh view
     * and subscribe again.
     */
    fun detachView() {
        subscription?.removeListener()
        subscription = null
        view = null
    }

    fun setView(view: TaskFormView) {
        this.view = view
        if (subscription == null) subscription = store.addListener(TaskFormState::class.java, this)
    }

    fun updateToolbarWithId(loadState: TaskFormLoadState.UpdateToolbarDetails) {
        val details = loadState.toolbarInfo.second
        // detail is only treated as a date when it is a Long. Any other value, including null,
        // shows the title without one.
        if (details is Long) {
            view?.showDate(loadState.toolbarInfo.first, details)
        } else {
            view?.showDate(loadState.toolbarInfo.first, null)
        }
        // Error visibility and complete visibility are opposites here. An empty serialNo shows the
        // error, and a non-empty one shows complete and the content.
        view?.setErrorVisible(loadState.serialNo.isEmpty())
        view?.setProgressVisible(true)
        if (loadState.serialNo.isNotEmpty()) {
            view?.setCompleteVisible(true)
            view?.showContent()
        } else {
            view?.setCompleteVisible(false)
        }
        // Each control needs both an existing task and the matching workspace permission. For
        // example, if the task exists but editing the due date isn't allowed, the date control
        // stays hidden.
        view?.setDeleteVisible(loadState.isTaskExists && workspaceConfigRepository.isUserAbleToDeleteActions())
        view?.setDateVisible(loadState.isTaskExists && workspaceConfigRepository.isUserAbleToEditDueDate())
        view?.setSubmitEnabled(loadState.isTaskExists && workspaceConfigRepository.isUserAbleToHandleStatus())
        view?.setEditable(loadState.isTaskExists && workspaceConfigRepository.isUserAbleToEditTask())
    }

    fun updateToolbarWithText(loadState: TaskFormLoadState.UpdateToolbarDetails) {
        if (loadState.isTaskExists) {
            // The cast requires detail to be a String whenever the task exists. Otherwise it
            // throws ClassCastException.
            view?.showError(loadState.toolbarInfo.first, loadState.toolbarInfo.second as String)
        } else {
            view?.showError(loadState.toolbarInfo.first, null)
        }
        view?.setDeleteVisible(loadState.isTaskExists && workspaceConfigRepository.isUserAbleToDeleteActions())
        view?.setDateVisible(loadState.isTaskExists && workspaceConfigRepository.isUserAbleToEditDueDate())
        view?.setSubmitEnabled(loadState.isTaskExists && workspaceConfigRepository.isUserAbleToHandleStatus())
        view?.setEditable(loadState.isTaskExists && workspaceConfigRepository.isUserAbleToEditTask())
        // Complete is shown exactly when the task exists, without any permission check.
        view?.setCompleteVisible(loadState.isTaskExists)
        view?.showContent()
        view?.setErrorVisible(false)
        view?.setProgressVisible(false)
    }
}
