/*
 * Loads the data the app needs at startup and reports the outcome once through a caller-supplied
 * callback. fetchStartupData records the callback and starts a new generation under the lock, arms
 * a timeout on the DelayedExecutor, and then runs the fetch steps in a fixed order on the
 * BackgroundExecutor: tasks, workspaces, forms, workspace configuration, server settings,
 * features, server details, security providers. An exception thrown out of any step ends the
 * chain, and the outcome is reported as UnknownError. The timeout path and the completion path
 * share the callback, the fetching flag and the generation counter. Whichever of them claims the
 * callback first under the lock reports, and stale runs are recognised by a mismatched generation.
 * cancelFetch drops the callback so that neither path reports.
 */
package com.k2.domain.features.datasetup

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.TaskDto
import com.k2.domain.features.forms.app_form.AppFormFilter
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.form_info.FormInfoManager
import com.k2.domain.features.inbox.InboxActions
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.server.ServerDetailsConsumer
import com.k2.domain.features.server.features.ServerFeaturesSynchronizer
import com.k2.domain.features.server.security.SecurityProvidersDataRepository
import com.k2.domain.features.server.settings.ServerSettingsSynchronizer
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.features.workspace.WorkspaceManagementConsumer
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Store

class StartupDataFetcher @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val appFormRepository: AppFormRepository,
    private val appFormFilter: AppFormFilter,
    private val k2ApiRepository: K2ApiRepository,
    private val syncRepository: SyncRepository,
    private val logger: Logger,
    private val serverSettingsSynchronizer: ServerSettingsSynchronizer,
    private val serverFeaturesSynchronizer: ServerFeaturesSynchronizer,
    private val workspaceConfigurationSynchronizer: WorkspaceConfigurationSynchronizer,
    private val workspaceManagementConsumer: WorkspaceManagementConsumer,
    private val serverDetailsConsumer: ServerDetailsConsumer,
    private val userInboxRepository: UserInboxRepository,
    private val formInfoManager: FormInfoManager,
    private val delayedExecutor: DelayedExecutor,
    private val securityProvidersDataRepository: SecurityProvidersDataRepository,
    private val store: Store
) {

    /**
     * Root name passed to buildCategoryTree; the downloaded forms are arranged under it before the
     * tree is cached.
     */
    private val rootFolderName = "System\\Application Forms"

    /**
     * Guards callback, fetching, cancelled and generation, which are touched by the caller, the
     * timeout task and the background task.
     */
    private val lock = Any()
    /**
     * Bumped by each fetchStartupData call; a timer or background run holding an older value
     * leaves shared state alone. Example: fetch 1 gets 1, fetch 2 starts and gets 2, then fetch 1
     * finishes, sees 2 != 1 and returns without reporting.
     */
    private var generation = 0
    private var fetching = false
    /**
     * Read by each fetch step before it starts, so a cancel skips the remaining steps but does not
     * interrupt one already running.
     */
    private var cancelled = false
    /**
     * Cleared by whoever reports or cancels, so a fetch reports at most once through the timeout
     * path or a cancel.
     */
    private var callback: ((Result<Unit, FetchResult>) -> Unit)? = null

    /**
     * Has no effect when no fetch is running. Otherwise it leaves the background work to run on,
     * but with the callback gone the timeout and completion paths find nothing to invoke.
     */
    fun cancelFetch() {
        synchronized(lock) {
            if (fetching) {
                cancelled = true
                callback = null
            }
        }
    }

    fun fetchStartupData(timeout: Long, forceRefresh: Boolean = false, callback: (Result<Unit, FetchResult>) -> Unit) {

        // The block's value is the incremented generation, which the timer and the background task
        // capture as fetchId. Resetting cancelled here lets a new fetch run after an earlier
        // cancel.
        val fetchId = synchronized(lock) {
            // setup the callback
            this.callback = callback

            // update state
            fetching = true
            cancelled = false
            ++generation
        }

        // set the timeout
        delayedExecutor.executeDelayed(TimeUnit.SECONDS, timeout) {
            // The timer does nothing if the run already finished or a newer fetch replaced it.
            // Otherwise it takes the callback and nulls it, so a later completion of the same run
            // finds null and stays silent.
            val pending = synchronized(lock) {
                // only if the tasks is still in progress do we alarm
                if (!fetching || generation != fetchId) return@executeDelayed
                this.callback.also { this.callback = null }
            }
            // Called outside the lock: the callback dispatches to the store, whose dispatch calls in here.
            pending?.invoke(Failure(FetchResult.TimeOut.instance))
            logMessage("Retrieval Failed: Time Out")
        }

        backgroundExecutor.execute {

            // The steps run one after another on the background thread. For the steps whose
            // loaders are in this class, the callback runs synchronously, so its exception lands
            // here and skips the later steps.
            val failureReason: Throwable? = runCatching {
                fetchTasks(forceRefresh)
                fetchWorkspaces(forceRefresh)
                fetchForms(forceRefresh)
                fetchWorkspaceConfiguration(forceRefresh)
                fetchServerSettings(forceRefresh)
                fetchFeatures(forceRefresh)
                fetchServerDetails(forceRefresh)
                fetchSecurityProviders(forceRefresh)
            }.exceptionOrNull()

            val finished = synchronized(lock) {
                // A newer fetch owns the shared state, so this stale run neither resets fetching
                // nor stops the newer run's timer.
                if (generation != fetchId) return@execute
                // the task has finished. Update state so that the callback isn't triggered further
                fetching = false
                // cancel the timer
                delayedExecutor.cancel()
                // The callback is read but not cleared here. If the timeout or a cancel already
                // nulled it, the result is dropped, although the log line below still runs.
                this.callback
            }

            if (failureReason == null) {
                finished?.invoke(Success(Unit))
                logMessage("All Data Retrieved Successfully")
            } else {
                finished?.invoke(Failure(FetchResult.UnknownError.instance))
                logMessage("Retrieval Failed")
            }
        }
    }

    private fun logMessage(message: String) {
        logger.logDebug(
            DevLoggingStandard.networkRequests,
            DevLoggingStandard.appStartupData,
            message
        )
    }

    /**
     * On failure the exception skips clearCallback, so the synchronizer keeps this callback
     * registered.
     */
    private fun fetchFeatures(forceRefresh: Boolean) {
        // throw an exception if needed so the chain can be interrupted
        if (!cancelled) {
            serverFeaturesSynchronizer.requestSync(forceRefresh) { successful ->
                if (!successful) throw Exception("Failed to get Server Features")
                logMessage("Got Server Features")
                serverFeaturesSynchronizer.clearCallback()
            }
        }
    }

    /**
     * Any Success counts as success. An empty provider list is not stored, so previously stored
     * providers stay in place.
     */
    private fun loadSecurityProviders(forceRefresh: Boolean, callback: ((isSuccess: Boolean) -> Unit)) {
        when (val result = k2ApiRepository.getSecurityProviders(forceRefresh)) {
            is Success -> {
                if (result.value.isNotEmpty()) {
                    securityProvidersDataRepository.setSecurityProviders(result.value)
                }

                this.logMessage(DevLoggingStandard.securityProvidersDownload.format(DevLoggingStandard.succeeded))
                callback(true)
            }
            is Failure -> {
                logger.logError(
                    DevLoggingStandard.networkRequests,
                    DevLoggingStandard.securityProvidersDownload.format(DevLoggingStandard.failed, " - ", result.reason.toString())
                )
                callback(false)
            }
        }
    }

    /**
     * loadAppForms invokes the callback on this thread, so the thrown exception propagates to the
     * chain.
     */
    private  fun fetchForms(forceRefresh: Boolean) {
        // throw an exception if needed so the chain can be interrupted
        if (!cancelled) {
            loadAppForms(forceRefresh) { successful ->
                if (!successful) throw Exception("Failed to get Forms")
                logMessage("Got Forms")
            }
        }
    }

    /**
     * Reports through the callback rather than a return value. On success, tasks are handed to
     * userInboxRepository and formInfoManager first; on failure, only the error is logged.
     */
    private fun loadTasks(forceRefresh: Boolean, callback: ((isSuccess: Boolean) -> Unit)) {
        when (val result = k2ApiRepository.getTasks(forceRefresh)) {
            is Success -> {
                // A null or empty task list skips both updates but still counts as success.
                if (result.value != null && result.value.isNotEmpty()) {
                    // Despite its name, this list collects only tasks whose serial number
                    // syncRepository does not contain. Example: tasks A, B and C with B already in
                    // syncRepository add only A and C to the inbox.
                    val duplications = mutableListOf<TaskDto>()
                    result.value.forEach { task ->
                        if (!syncRepository.containsItem(task.serialNumber)) {
                            duplications.add(task)
                        }
                    }
                    userInboxRepository.addTasks(duplications)
                    // Receives the full list, including tasks that were filtered out of the inbox
                    // update.
                    formInfoManager.getTaskFormsCacheAbleStatus(result.value)

                }
                this.logMessage(DevLoggingStandard.taskListDownload.format(DevLoggingStandard.succeeded))
                callback(true)
            }
            is Failure -> {
                logger.logError(
                    DevLoggingStandard.networkRequests,
                    DevLoggingStandard.taskListDownload.format(
                        DevLoggingStandard.failed,
                        " - ",
                        result.reason.toString()
                    )
                )
                callback(false)
            }
        }
    }

    /**
     * Runs last in the chain, so it only runs when every earlier step got past its own check.
     */
    private fun fetchSecurityProviders(forceRefresh: Boolean) {
        // throw an exception if needed so the chain can be interrupted
        if (!cancelled) {
            loadSecurityProviders(forceRefresh) { successful ->
                if (!successful) throw Exception("Failed to get Security Providers")
                logMessage("Got Security Providers")
            }
        }

    }

    /**
     * Unlike loadTasks, a Success carrying a null value is reported as a failure.
     */
    private fun loadAppForms(forceRefresh: Boolean, callback: ((isSuccess: Boolean) -> Unit)) {
        when (val result = k2ApiRepository.getForms(forceRefresh)) {
            is Success -> {
                // The tree is cached and the offline status updated before the callback, so later
                // steps see the new forms.
                result.value?.let {
                    val rootDirectory = appFormFilter.buildCategoryTree(rootFolderName, it)
                    appFormRepository.cacheCategory(rootDirectory)
                    formInfoManager.updateOfflineStatus(it)

                    logger.logInfo(
                        DevLoggingStandard.networkRequests,
                        DevLoggingStandard.applicationFormsDownload.format(DevLoggingStandard.succeeded)
                    )
                    callback(true)
                } ?: kotlin.run {
                    logger.logError(
                        DevLoggingStandard.networkRequests,
                        DevLoggingStandard.applicationFormsDownload.format(DevLoggingStandard.failed)
                    )
                    callback(false)
                }
            }
            is Failure -> {
                logger.logError(
                    DevLoggingStandard.networkRequests,
                    DevLoggingStandard.applicationFormsDownload.format(DevLoggingStandard.failed)
                )
                callback(false)
            }
        }.exhaustive
    }

    /**
     * Failure is signalled by throwing from the callback given to serverDetailsConsumer.
     */
    private fun fetchServerDetails(forceRefresh: Boolean) {
        // throw an exception if needed so the chain can be interrupted
        if (!cancelled) {
            serverDetailsConsumer.fetchServerDetails(forceRefresh) { successful ->
                if (!successful) throw Exception("Failed to get Server Details")
                logMessage("Got Server Details")
            }
        }
    }

    /**
     * As with fetchFeatures, clearCallback is reached only on success.
     */
    private fun fetchServerSettings(forceRefresh: Boolean) {
        // throw an exception if needed so the chain can be interrupted
        if (!cancelled) {
            serverSettingsSynchronizer.syncSettings(forceRefresh) { successful ->
                if (!successful) throw Exception("Failed to get Server Settings")
                logMessage("Got Server Settings")
                serverSettingsSynchronizer.clearCallback()
            }
        }
    }

    /**
     * Runs first in the chain, so the inbox shows its loading state before any other request
     * starts.
     */
    private fun fetchTasks(forceRefresh: Boolean) {
        // throw an exception if needed so the chain can be interrupted
        if (!cancelled) {
            // update the task list to show that it is checking for data
            store.dispatch(InboxActions.LoadTaskList)

            // loadTasks always calls back. LoadTaskListDone is dispatched before the failure
            // check, so the inbox leaves its loading state even when the download fails.
            loadTasks(forceRefresh) { successful ->
                // update the task list to show that it is no longer checking for data
                store.dispatch(InboxActions.LoadTaskListDone)

                if (!successful) throw Exception("Failed to get TaskList")
                logMessage("Got TaskList")
            }
        }
    }

    /**
     * clearCallback runs only after a successful sync, because the throw skips it.
     */
    private fun fetchWorkspaceConfiguration(forceRefresh: Boolean) {
        // throw an exception if needed so the chain can be interrupted
        if (!cancelled) {
            workspaceConfigurationSynchronizer.startSync(forceRefresh) { successful ->
                if (!successful) throw Exception("Failed to get Workspace Configuration")
                logMessage("Got Workspace Configuration")
                workspaceConfigurationSynchronizer.clearCallback()
            }
        }
    }

    /**
     * Failure is signalled by throwing from the callback given to refreshWorkspaces.
     */
    private fun fetchWorkspaces(forceRefresh: Boolean) {
        // throw an exception if needed so the chain can be interrupted
        if (!cancelled) {
            workspaceManagementConsumer.refreshWorkspaces(forceRefresh) { successful ->
                if (!successful) throw Exception("Failed to get Workspaces")
                logMessage("Got workspaces")
            }
        }
    }
}
