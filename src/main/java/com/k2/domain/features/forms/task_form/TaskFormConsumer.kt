/*
 * Builds the asynchronous store actions behind the task and app form screen: loading a task or app
 * form, filling in the toolbar, handling submits and offline actions, deep links and draft
 * prompts. Each public method returns an AsyncMiddleware action. Most run their body on the
 * background executor, and each reports back only by dispatching TaskFormActions. The fields
 * isSubmitting, isLoading, draftId and actionPackage carry state between separate actions. The
 * setup methods clear the two flags and the submit events set them. itemActionedOfflineOnForm
 * stores the pending package, formActionedSendToOutbox reads it and continueFormAction drops it.
 * Deep links go from handleDeepLink into setupDetailsForId or setupDetailsForSerialNumber, and a
 * missing linked task first triggers a task list refresh.
 */
package com.k2.domain.features.forms.task_form

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.data.TaskDto
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.common.Constants
import com.k2.domain.features.completed_items.ItemCompletionManager
import com.k2.domain.features.completed_items.ItemCompletionReasons
import com.k2.domain.features.drafts.DraftsHelper
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.app_form.AppFormStatusEvents
import com.k2.domain.features.forms.app_form.AppFormStatusRepository
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.webform.AttachmentUploadDto
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.lifecycle.LifecycleActions
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.server.features.ServerFeaturesRepository
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.sync.SyncItemBuilder
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.ServiceStarter
import com.k2.domain.other.events.CachingItemAddedToQueueEvent
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.utils.DeepLinkDataExtractor
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.other.utils.addAllUrlParameters
import com.k2.domain.other.utils.addMobileParameterOnly
import com.k2.domain.scopes.UserScope
import java.util.Stack
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

/**
 * All actions built from one instance share the mutable fields below, so a flag set by one action
 * changes how a later action from the same instance behaves.
 */
@UserScope
class TaskFormConsumer @Inject constructor(private val taskRepo: UserInboxRepository,
                                           private val executor: BackgroundExecutor,
                                           private val appFormRepository: AppFormRepository,
                                           private val appFormStatusRepository: AppFormStatusRepository,
                                           private val syncItemBuilder: SyncItemBuilder,
                                           private val cachingPriorityRepo: CachingPriorityRepository,
                                           private val draftsRepository: DraftsRepository,
                                           private val networkInfo: NetworkInfo,
                                           private val logger: Logger,
                                           private val serviceStarter: ServiceStarter,
                                           private val serverFeaturesRepository: ServerFeaturesRepository,
                                           private val userSessionRepository: UserSessionRepository,
                                           private val eventBus: EventBus,
                                           private val stringAtm: StringAtm,
                                           private val formInfoRepository: FormOfflineAbleRepository,
                                           private val formNameExtractor: FormNameExtractor,
                                           private val keyValueStore: KeyValueStore,
                                           private val loginService: LoginService,
                                           private val itemCompletionManager: ItemCompletionManager,
                                           private val k2ApiRepository: K2ApiRepository,
                                           private val syncRepository: SyncRepository

) {

    // Set true by onFormHandlesSubmitEventReceived and reset by both setup methods. While true,
    // itemActionedOfflineOnForm dispatches ActionOnForm only when the stored offline mode flag
    // reads true.
    private var isSubmitting: Boolean = false
    // Set true by onFormSubmittedOnline and reset by both setup methods. While true,
    // itemActionedOfflineOnForm sends the action straight to the outbox instead of dispatching
    // ActionOnForm.
    private var isLoading: Boolean = false
    // Recorded by onFormSubmittedOnline. formSubmittedEventExecuted and formActionedSendToOutbox
    // hide the draft it names and set it back to null, but only when that draft is found.
    private var draftId: String? = null

    // Written by itemActionedOfflineOnForm and read by formActionedSendToOutbox, which leaves it
    // in place. Only continueFormAction sets it back to null.
    private var actionPackage: FormActionPackage? = null

    // Looks the serial up among the stored tasks and dispatches the task, its URL and the tab to
    // open. fromDeepLink only matters when no task matches: then a deep-link failure is reported,
    // and otherwise nothing is dispatched. handleDeepLink passes an empty serial for task list
    // links, so the failure is shown unless some stored task has an empty serial.
    fun setupDetailsForSerialNumber(serialNumber: String, fromDeepLink: Boolean = false): Action<*> {
        val action = AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {

                executor.execute {

                    // Reset the form state before loading the task
                    isSubmitting = false
                    isLoading = false
                    // Dispatched before the lookup, so the previous form's state is cleared even
                    // when no task is found afterwards.
                    dispatcher.dispatch(TaskFormActions.ResetTaskState)

                    // A null task list is treated the same as no match.
                    val task = taskRepo.getTasks()?.firstOrNull { it.serialNumber == serialNumber }
                    if (task != null) {
                        // A task without a form URL ends up with an empty URL. Only a present URL
                        // gets the mobile parameter appended.
                        val taskFormUrl = if (task.formUrl != null) {
                            task.formUrl!!.addMobileParameterOnly()
                        } else {
                            ""
                        }

                        // An existing task draft takes the place of the task's form url
                        val taskUrl = if (serverFeaturesRepository.isDraftsEnabled() == true) {
                            // Only Task drafts are considered, and the first one with a matching
                            // serial wins. When isDraftsEnabled returns false or null, drafts are
                            // not read at all.
                            val existingDraft = draftsRepository.getDrafts(false)
                                    .filter { it.draftableObject is SyncActionableObject.Task }
                                    .firstOrNull { it.draftableObject?.serialNumber() == serialNumber }
                            if (existingDraft != null) {
                                DraftsHelper.instance.buildDraftUrl(existingDraft)
                            } else {
                                taskFormUrl
                            }
                        } else { taskFormUrl }

                        // When the default tab setting is "Last used", the last used tab is passed
                        // on in its place. Otherwise the stored default tab is used as is.
                        var defaultTab = userSessionRepository.getDefaultTaskTab()
                        // For example, if the stored default equals the "last used" option value,
                        // the index saved by onTabSelected is sent instead.
                        if (defaultTab == userSessionRepository.getLastUsedTabOption()) {
                            defaultTab = userSessionRepository.getLastUsedTab()
                        }
                        // The URL here is either the draft URL or the mobile-parameter form URL
                        // chosen above.
                        dispatcher.dispatch(TaskFormActions.TaskFormDataExtracted(taskUrl, task, defaultTab))
                        logger.logInfo(DevLoggingStandard.userActions, String.format(DevLoggingStandard.taskFormTapped, serialNumber))
                    } else {
                        // Opens that are not deep links and find no task fail silently.
                        if (fromDeepLink) {
                            dispatcher.dispatch(TaskFormActions.DeepLinkLoadFailed(stringAtm.taskDeepLinkFailedText()))
                            logger.logError(DevLoggingStandard.deepLinkCategory, String.format(DevLoggingStandard.deepLinkLoadFailed, "Could not find task with serial $serialNumber on the device."))
                        }
                    }
                }
            }
        })
        return action
    }

    // formId holds an id for normal opens and a form name for deep links. handleDeepLink passes an
    // empty name for bare app form links.
    fun setupDetailsForId(formId: String, isDeepLink: Boolean = false): Action<*> {
        val action = AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {

                executor.execute {

                    // Reset the form state before loading the app form
                    isSubmitting = false
                    isLoading = false
                    dispatcher.dispatch(TaskFormActions.ResetTaskState)


                    // Normal opens look the form up by id, deep links by name.
                    val appForm = if (!isDeepLink) {
                        appFormRepository.findFormById(formId)
                    } else {
                        appFormRepository.findFormByName(formId)
                    }
                    // A form with a null URL is handled like a form that was not found. Only deep
                    // links report this as a failure.
                    if (appForm?.url != null) {
                        val appFormUrl = appForm.url!!.addMobileParameterOnly()
                        // The found form's own id is dispatched rather than the argument, so a
                        // deep link resolved by name still passes on an id.
                        dispatcher.dispatch(TaskFormActions.AppFormDataExtracted(appFormUrl, appForm.id))
                        logger.logInfo(DevLoggingStandard.userActions, String.format(DevLoggingStandard.appFormTapped, appForm.displayName))
                    } else {
                        if (isDeepLink) {
                            dispatcher.dispatch(TaskFormActions.DeepLinkLoadFailed(stringAtm.appFormDeepLinkFailedText()))
                        }
                    }
                }
            }
        })
        return action
    }

    // Fills the toolbar from the given title and subtitle with no draft. A null taskId is sent as
    // an empty string. The last flag is true only when a task with that id is stored.
    fun formFailedToLoad(title: String, subTitle: String, taskId: String?) : Action<*>{

        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {
                    val toolbarDetails = Pair(title, subTitle)
                    val task = taskId?.let { id -> taskRepo.findTask(id) }
                    dispatcher.dispatch(TaskFormActions.UpdateToolbarDetails(toolbarDetails, null, taskId ?: "", task != null))
                }
            }
        })
    }

    // Runs the follow-up steps once a form page has loaded. A non-empty serial starts allocation.
    // Only loads without a draft are checked for re-caching and marked as viewed. The toolbar then
    // comes from findToolbarDetails, falling back to the given title with an empty second value.
    // Allocation and re-caching each queue their own executor job instead of running inline.
    fun formFinishedLoading(url: String, smartFormTitle: String, draftId: String?, serialNo: String): Action<*> {
        val action = AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {

                    if (serialNo.isNotEmpty()) { allocateTask(serialNo, dispatcher) }

                    if (draftId.isNullOrEmpty()) {
                        checkIfFormShouldBeReCached(url, serialNo)
                        markAppFormViewed(serialNo, url)
                    }

                    val toolbarDetails = findToolbarDetails(url, serialNo, draftId)
                    val result = toolbarDetails ?: Pair(smartFormTitle, "")

                    // The dispatched flag is true only when a task with this serial is stored, so
                    // app forms and drafts of app forms send false.
                    val task = taskRepo.findTask(serialNo)
                    dispatcher.dispatch(TaskFormActions.UpdateToolbarDetails(result, draftId, serialNo, task != null))

                }
            }
        })
        return action
    }

    // Acts only when online and when no task id is given, which means an app form load. The form
    // is looked up by passing the URL to findFormById. If found, its status is saved under the
    // form id and AppFormViewed is posted as a sticky event.
    private fun markAppFormViewed(taskId: String, appFormUrl: String) {
        if ((networkInfo.isOnline() == true) && taskId.isEmpty()) {
            val appForm = appFormRepository.findFormById(appFormUrl)
            if (appForm != null){
                appFormStatusRepository.saveStatus(appForm.id)
                eventBus.postSticky(AppFormStatusEvents.AppFormViewed)
            }
        }
    }

    // Does nothing when offline or when no stored task matches. Otherwise it marks the stored task
    // "Open", writes it back with addTask and dispatches TaskAllocated with the same id.
    private fun allocateTask(taskId: String, dispatcher: Dispatcher) {
        // No point if there's no network connection
        executor.execute {
            if (networkInfo.isOnline() == true) {
                val task = taskRepo.getTasks()?.firstOrNull { it.serialNumber == taskId }
                task?.let {
                    task.status = "Open"
                    taskRepo.addTask(task)
                    dispatcher.dispatch(TaskFormActions.TaskAllocated(taskId))
                }
            }
        }
    }

    // Returns a title paired with a date-like value: the draft's modified date, the task's start
    // date, or an empty string for app forms. A null draftId is looked up as an empty id, and
    // hidden drafts are skipped. Any exception gives null, so formFinishedLoading falls back to
    // the title it was given.
    private fun findToolbarDetails(url: String, taskId: String, draftId: String?): Pair<String, Any>? {
        // Drafts are checked first, then tasks, then app forms
        try {
            val draft = draftsRepository.findDraft(draftId ?: "")
            if ((draft != null) && (!draft.isHiddenDraft)) {
                val toolbarTitle = DraftsHelper.instance.getDisplayName(draft)
                val displayedDate = draft.modifiedDate
                return Pair(toolbarTitle, displayedDate)
            }
            val existingTask = taskRepo.findTask(taskId)
            if (existingTask != null) {
                val toolbarTitle = existingTask.activityName
                val displayedDate = existingTask.startDate
                return Pair(toolbarTitle, displayedDate)
            }
            val existingForm = appFormRepository.findFormById(url)
            if (existingForm != null) {
                val formName = existingForm.displayName ?: ""
                // App forms carry an empty string where drafts and tasks carry a date.
                val key = ""
                return Pair(formName, key)
            } else {
                return null
            }
        } catch (exception: Exception) {
            return null
        }
    }


    // A null task list counts as the task not being on the device.
    private fun isTaskOnDevice(serialNumber: String): Boolean {
        val task = taskRepo.getTasks()?.firstOrNull { it.serialNumber == serialNumber }
        return task != null
    }

    // Marks the form as submitting even when drafts are disabled, but dispatches only when
    // isDraftsEnabled returns true. With no draft id, NonDraftFormHandlesSubmit is sent with its
    // second argument true. Otherwise DraftFormHandlesSubmit is sent.
    fun onFormHandlesSubmitEventReceived(draftId: String?, formHandlesSubmit: Boolean): Action<*> {
        val action = AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {

                executor.execute {

                    this@TaskFormConsumer.isSubmitting = true

                    if (serverFeaturesRepository.isDraftsEnabled() == true) {
                        if (draftId.isNullOrEmpty()) {
                            dispatcher.dispatch(TaskFormActions.NonDraftFormHandlesSubmit(formHandlesSubmit, true))
                        } else {
                            dispatcher.dispatch(TaskFormActions.DraftFormHandlesSubmit(formHandlesSubmit))
                        }
                    }
                }
            }
        })
        return action
    }

    // Runs on the dispatching thread, not on the executor. draftId and isLoading are set before
    // the online check. Even when offline, a later itemActionedOfflineOnForm therefore routes to
    // the outbox, and a later submit event hides this draft. When offline, nothing is dispatched
    // here.
    fun onFormSubmittedOnline(draftId: String?, title: String?): Action<*> {
        val action = AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {

                this@TaskFormConsumer.draftId = draftId

                this@TaskFormConsumer.isLoading = true
                if (networkInfo.isOnline() == true) {

                    if (draftId.isNullOrEmpty()) {
                        // True when no title was given. An empty string and null give the same
                        // result.
                        val shoulDispatcherUser = title.isNullOrEmpty()
                        dispatcher.dispatch(TaskFormActions.NonDraftSubmittedOnline(shoulDispatcherUser))
                    } else {
                        // A submitted draft is completed before the result is dispatched
                        val existingDraft = draftsRepository.findDraft(draftId)
                        existingDraft?.let {
                            itemCompletionManager.completeDraft(it, ItemCompletionReasons.SUBMITTED)
                        }
                        // A non-empty title is looked up as a form id. If no form matches, the
                        // title sent on is empty.
                        var shouldClearContext = !title.isNullOrEmpty()
                        var appFormTitle = ""
                        if (shouldClearContext) {
                            val appForm = appFormRepository.findFormById(title!!)
                            if (appForm != null) {
                                appFormTitle = appForm.displayName ?: ""
                            }
                        }
                        dispatcher.dispatch(TaskFormActions.DraftSubmittedOnline(shouldClearContext, appFormTitle))
                    }
                }
            }
        })
        return action
    }

    // Stores the action package before branching, so the outbox action dispatched below reads the
    // values just received.
    fun itemActionedOfflineOnForm(itemId: String, data: String, ajaxUrl: String, attachmentUploadData: Stack<AttachmentUploadDto>): Action<*>  {
        val action = AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {

                executor.execute {
                    actionPackage = FormActionPackage(itemId, data, ajaxUrl, attachmentUploadData)

                    if (isLoading) {
                        // Dispatches the action built by formActionedSendToOutbox rather than
                        // handling it inline, so it goes through the dispatcher like any other
                        // action.
                        dispatcher.dispatch(formActionedSendToOutbox())
                    } else {
                        // While submitting, the form is only actioned in offline mode
                        if (isSubmitting) {
                            // Kotlin's toBoolean is true only for "true", ignoring case. A missing
                            // key or any other stored value ends the job without dispatching
                            // anything.
                            val isOffline = keyValueStore.getString(Constants.offlineMode)?.toBoolean()
                            if (isOffline != true) { return@execute }
                        }
                        dispatcher.dispatch(TaskFormActions.ActionOnForm)
                    }
                }
            }
        })
        return action
    }

    // With drafts enabled and a draft id present, the four menu actions are swapped for an
    // unsaved-data dialog showing the matching text. In every other case the action is dispatched
    // unchanged. onTaskActionConfirmed turns the dialog text back into the action.
    fun onTaskActionTapped(action: Action<*>, draftId: String?): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {

                    if (serverFeaturesRepository.isDraftsEnabled() == true) {
                        // A form with a draft asks before the action is carried out
                        if (!draftId.isNullOrEmpty()) {
                            val message = when (action) {
                                is TaskFormActions.TaskFormActionMenuSelected -> stringAtm.actionMenuText()
                                is TaskFormActions.TaskFormRedirectSelected -> stringAtm.redirectText()
                                is TaskFormActions.TaskFormShareSelected -> stringAtm.shareText()
                                is TaskFormActions.TaskFormSleepSelected -> stringAtm.sleepText()
                                else -> {
                                    // In the draft case, any other action type is dropped and not
                                    // dispatched at all.
                                    return@execute
                                }
                            }
                            dispatcher.dispatch(TaskFormActions.DisplayUnsavedDataDialog(message))
                            return@execute
                        }
                    }
                    dispatcher.dispatch(action)
                }
            }
        })
    }


    // Downloads the task list and returns whether the deep link should still be opened. On
    // success, tasks the sync repository already holds are skipped and the rest are stored. A 302
    // failure returns false. A 401 failure locks the app and returns false. Any other failure
    // returns true, so the lookup still runs against the tasks already stored.
    private fun refreshTaskList(dispatcher: Dispatcher): Boolean {
        logger.logInfo(DevLoggingStandard.deepLinkCategory, "Refreshing Task List to get Deep Link Task.")
        val taskResult = k2ApiRepository.getTasks()
        when (taskResult) {
            is Success -> {
                logger.logInfo(DevLoggingStandard.deepLinkCategory, String.format(DevLoggingStandard.taskListDownload, DevLoggingStandard.succeeded))
                // Only tasks whose containsItem result is exactly false are kept, so a null result
                // excludes the task as well. A null list stores an empty list.
                val tasks = taskResult.value?.filter { syncRepository.containsItem(it.serialNumber) == false } ?: listOf()
                taskRepo.addTasks(tasks)
            }
            is Failure -> {
                logger.logError(DevLoggingStandard.deepLinkCategory, String.format(DevLoggingStandard.taskListDownload, DevLoggingStandard.failed), taskResult.reason.toString())
                if ((taskResult.reason as Exception?)?.message?.contains("Found (302)") == true) {
                    return false
                }
                if ((taskResult.reason as Exception?)?.message?.contains("Could not authenticate (401)") == true) {
                    dispatcher.dispatch(LifecycleActions.AppLocked)
                    return false
                }
            }
        }
        return true
    }

    // Dispatches only for a stored draft of an app form. A missing draft or a task draft produces
    // nothing. The action carries the draft URL, form id, display name, modified date and draft
    // id.
    fun loadAppDraft(draftId: String): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {
                    val draft = draftsRepository.findDraft(draftId)
                    if (draft != null) {
                        val formy = draft.draftableObject
                        if (formy is SyncActionableObject.Form) {
                            val url = DraftsHelper.instance.buildDraftUrl(draft)
                            dispatcher.dispatch(TaskFormActions.LoadAppFormDraft(url, formy.formDto.id, DraftsHelper.instance.getDisplayName(draft), draft.modifiedDate, draft.id))
                            logger.logInfo(DevLoggingStandard.userActions, String.format(DevLoggingStandard.draftLoaded, draft.id))
                        }
                    }
                }
            }
        })
    }

    // The saved index is read back by setupDetailsForSerialNumber when the default tab is the
    // "last used" option.
    fun onTabSelected(tabIndex: Int): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {
                    userSessionRepository.setLastUsedTab(tabIndex)
                }
            }
        })
    }

    // Maps the dialog text from onTaskActionTapped back to its action, with null as the second
    // argument. The texts are compared in order, so if two were equal the first branch would win.
    // Unknown text dispatches nothing.
    fun onTaskActionConfirmed(taskSerial: String, actionText: String): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {
                    val actionToDispatch = when (actionText) {
                        stringAtm.actionMenuText() -> TaskFormActions.TaskFormActionMenuSelected(taskSerial, null)
                        stringAtm.redirectText() -> TaskFormActions.TaskFormRedirectSelected(taskSerial, null)
                        stringAtm.shareText() -> TaskFormActions.TaskFormShareSelected(taskSerial, null)
                        stringAtm.sleepText() -> TaskFormActions.TaskFormSleepSelected(taskSerial, null)
                        else -> {
                            return@execute
                        }
                    }
                    dispatcher.dispatch(actionToDispatch)
                }
            }
        })
    }

    // Hides the draft named by the draftId field rather than anything in the arguments, and clears
    // that field only if the draft was found. The pending draft is queued against the matching
    // task or app form.
    fun formSubmittedEventExecuted(draft: PendingDraftDTO, idOfItem: String): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {
                    if (!draftId.isNullOrEmpty()) {
                        val existingDraft = draftsRepository.findDraft(draftId!!)
                        if (existingDraft != null) {
                            existingDraft.isHiddenDraft = true
                            draftsRepository.saveDraft(existingDraft)
                            draftId = null
                        }
                    }
                    // idOfItem is tried as a task serial first, then as an app form id. If
                    // neither matches, no pending draft is queued, but FormSubmittedEventInvoked
                    // is still dispatched.
                    val task = taskRepo.getTasks()?.firstOrNull { it.serialNumber == idOfItem} ?: appFormRepository.findFormById(idOfItem)
                    if (task is TaskDto) {
                        syncItemBuilder.addPendingDraft(SyncActionableObject.Task(task), draft)
                    }
                    if (task is AppFormDto) {
                        syncItemBuilder.addPendingDraft(SyncActionableObject.Form(task), draft)
                    }

                    // Always dispatched with true, whether or not a pending draft was queued.
                    dispatcher.dispatch(TaskFormActions.FormSubmittedEventInvoked(true))
                }
            }
        })
    }

    // Runs inline. After this, a later formActionedSendToOutbox does nothing until
    // itemActionedOfflineOnForm stores a new package.
    fun continueFormAction(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                actionPackage = null
                dispatcher.dispatch(TaskFormActions.FormActionContinue)
            }
        })
    }

    // Parses the intent data against the login server URL and sends each kind of result to the
    // matching setup action. Extraction errors show a failure message, and any other result is
    // ignored.
    fun handleDeepLink(intentData: String): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {

                    val result = DeepLinkDataExtractor.extractDeepLink(intentData, loginService.serverUrl)

                    when (result) {
                        is DeepLinkDataExtractor.DeepLinkExtractionResult.AppFormDataExtracted -> dispatcher.dispatch(setupDetailsForId(result.formName, true))
                        is DeepLinkDataExtractor.DeepLinkExtractionResult.IsAppFormLink -> dispatcher.dispatch(setupDetailsForId("", true))
                        is DeepLinkDataExtractor.DeepLinkExtractionResult.TaskFormDataExtracted -> {
                            val task = taskRepo.findTask(result.taskId)
                            if (task == null) {
                                logger.logInfo(DevLoggingStandard.deepLinkCategory, "Deep Link Task not found on device.")
                                // A true result does not mean the task is now stored.
                                // setupDetailsForSerialNumber still reports the failure if the
                                // serial is missing.
                                if (refreshTaskList(dispatcher)) {
                                    dispatcher.dispatch(setupDetailsForSerialNumber(result.taskId, true))
                                }
                            } else {
                                dispatcher.dispatch(setupDetailsForSerialNumber(result.taskId, true))
                            }
                        }
                        is DeepLinkDataExtractor.DeepLinkExtractionResult.IsTaskListLink -> {
                            dispatcher.dispatch(setupDetailsForSerialNumber("", true))
                        }
                        is DeepLinkDataExtractor.DeepLinkExtractionResult.ExtractionError -> {
                            dispatcher.dispatch(TaskFormActions.DeepLinkLoadFailed(stringAtm.deepLinkExtractionErrorMessage()))
                        }
                        else -> {}
                    }
                }
            }
        })
    }

    // Does nothing when no package is stored. Otherwise it hides the current draft as
    // formSubmittedEventExecuted does. It then queues the upload against a task whose serial
    // matches the item id, or failing that an app form with that id. TaskFormActioned is
    // dispatched only when one of them matches.
    fun formActionedSendToOutbox(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, getState: GetState) {
                executor.execute {

                    actionPackage?.let { formActionPackage ->

                        val taskId = formActionPackage.itemId
                        val initializerScript = formActionPackage.data
                        val postUrl = formActionPackage.ajaxUrl
                        val attachmentUploadData = formActionPackage.attachmentUploadData


                        if (!draftId.isNullOrEmpty()) {
                            val existingDraft = draftsRepository.findDraft(draftId!!)
                            if (existingDraft != null) {
                                existingDraft.isHiddenDraft = true
                                draftsRepository.saveDraft(existingDraft)
                                draftId = null
                            }
                        }
                        val task = taskRepo.getTasks()?.firstOrNull { it.serialNumber == taskId } ?: appFormRepository.findFormById(taskId)
                        if (task is TaskDto) {
                            syncItemBuilder.addAttachmentUpload(SyncActionableObject.Task(task), initializerScript, postUrl, attachmentUploadData)

                            // The item id is passed as both arguments of TaskFormActioned, for
                            // tasks and app forms alike.
                            dispatcher.dispatch(TaskFormActions.TaskFormActioned(taskId, taskId))
                        }
                        if (task is AppFormDto) {
                            syncItemBuilder.addAttachmentUpload(SyncActionableObject.Form(task), initializerScript, postUrl, attachmentUploadData)

                            dispatcher.dispatch(TaskFormActions.TaskFormActioned(taskId, taskId))
                        }
                    }
                }
            }
        })
    }

    // Runs as its own executor job and only when online. A stored task is re-cached from its form
    // URL when the form name extracted from that URL is offline able. Otherwise the URL is treated
    // as an app form id, and that form is re-cached when its isOffline flag is set and it has a
    // URL.
    private fun checkIfFormShouldBeReCached(taskFormUrl: String, taskId: String) {
        executor.execute {
            if (networkInfo.isOnline() == true) {
                if (isTaskOnDevice(taskId) == true) {
                    val task = taskRepo.getTasks()?.firstOrNull { it.serialNumber == taskId }
                    val formURL = task?.formUrl?.addAllUrlParameters()
                    // Null or blank URLs are skipped before the form name is extracted.
                    if (formURL.isNullOrBlank() == false) {
                        //If the form is marked as offline able
                        if (formInfoRepository.isOfflineAble(formNameExtractor.getFormName(formURL!!))) {
                            cacheFormOffline(formURL)
                        }
                    }
                } else {
                    // Not a task on the device: re-cache the app form if it is offline able
                    val appForm = appFormRepository.findFormById(taskFormUrl)
                    if ((appForm != null) && (appForm.isOffline) && (!appForm.url.isNullOrEmpty())) {
                        cacheFormOffline(appForm.url!!.addAllUrlParameters())
                    }
                }
            }
        }
    }

    // The priority is set before the queue event is posted, so listeners see the new entry. The
    // caching service is then started.
    private fun cacheFormOffline(formURL: String) {
        // Both callers pass a URL with all URL parameters appended, so the priority is keyed by
        // that full form of the URL.
        cachingPriorityRepo.setPriority(formURL)
        eventBus.post(CachingItemAddedToQueueEvent())
        serviceStarter.start(ServiceStarter.Services.CachingService)
    }



}
