/*
 * Builds asynchronous actions that load inbox tasks either from the device store or from the
 * server, and dispatches result actions for the reducer to turn into state. A server fetch runs on
 * the background executor. On success it drops tasks the sync repository already holds, stores the
 * rest, requests their form caching status and dispatches ReceivedRemoteTasks. On failure it logs
 * and dispatches TaskRefreshError with any device tasks given as a fallback. The refreshing flag
 * is shared between a fetch and a delayed check that decides whether a loading state is still
 * worth showing.
 */
package com.k2.domain.features.inbox

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.TaskDto
import com.k2.domain.features.forms.form_info.FormInfoManager
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class InboxConsumer @Inject constructor(
    private val k2ApiRepository: K2ApiRepository,
    private val userInboxRepository: UserInboxRepository,
    private val logger: Logger,
    private val backgroundExecutor: BackgroundExecutor,
    private val syncRepository: SyncRepository,
    private val formInfoManager: FormInfoManager,
    private val delayedExecutor: DelayedExecutor


) {

    /**
     * Set false before a silent refresh starts and true as soon as the server call returns, on
     * success or failure; loadTaskListIfIdle reads it to skip the loading state once a response is
     * in.
     */
    private var refreshing = false

    /**
     * Reads the stored tasks off the main thread. Null sort, secondary sort or query arguments let
     * the reducer keep the values already in state.
     */
    fun refreshInboxFromDevice(sortState: TaskListSortState? = null, scrollToTop: Boolean, secondarySortState: TaskListSecondarySortState? = null, searchQuery: String? = null): Action<*> =
            AsyncMiddleware.create { dispatcher, _ ->

                backgroundExecutor.execute {
                    dispatcher.dispatch(InboxActions.ReceivedLocalTasks(
                            tasks = userInboxRepository.getTasks(),
                            sortState = sortState,
                            scrollToTop = scrollToTop,
                            secondarySortState = secondarySortState,
                            searchQuery = searchQuery
                    ))
                }
            }

    /**
     * LoadTaskList is dispatched before the fetch so loading shows at once. A successful response
     * scrolls the list to the top, and retryRequest is passed to the repository as its refresh
     * flag.
     */
    fun refreshInboxFromServer(retryRequest: Boolean = false): Action<*> =
            AsyncMiddleware.create { dispatcher, _ ->
                dispatcher.dispatch(InboxActions.LoadTaskList)
                getTaskListRemote(dispatcher, scrollToTop = true, retryRequest = retryRequest)
            }

    /**
     * localResult is only carried into the error action so the reducer can fall back to device
     * tasks; the success path ignores it.
     */
    private fun getTaskListRemote(dispatcher: Dispatcher,
                                  localResult: List<TaskDto>? = null,
                                  scrollToTop: Boolean,
                                  retryRequest: Boolean = false) {

        backgroundExecutor.execute {
            val result = k2ApiRepository.getTasks(
                    refresh = retryRequest
            )
            refreshing = true
            when (result) {

                is Success -> {
                    logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.taskListDownload, DevLoggingStandard.succeeded))
                    // A null value counts as an empty list. Tasks whose serial number the sync
                    // repository contains are dropped, e.g. 5 received with 2 pending sync leaves
                    // 3 to store and dispatch.
                    val remoteResult = (result.value ?: emptyList()).filter { !syncRepository.containsItem(it.serialNumber) }
                    userInboxRepository.addTasks(remoteResult)
                    // The forms cache check is skipped when no new tasks remain.
                    if(remoteResult.isNotEmpty()) {
                        formInfoManager.getTaskFormsCacheAbleStatus(remoteResult)
                    }
                    dispatcher.dispatch(
                            InboxActions.ReceivedRemoteTasks(tasks = remoteResult, scrollToTop = scrollToTop)
                    )
                }
                is Failure -> {
                    logger.logError(
                            DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.taskListDownload, DevLoggingStandard.failed),
                            result.reason.toString()
                    )
                    // The error text is null when the failure has no reason.
                    dispatcher.dispatch(
                            InboxActions.TaskRefreshError(error = result.reason?.localizedMessage, localResult = localResult)
                    )
                }
            }
        }
    }

    private fun loadTaskListIfIdle(dispatcher: Dispatcher) {
        if (!refreshing)
            dispatcher.dispatch(InboxActions.LoadTaskList)
    }

    /**
     * Runs a silent refresh: it resets the flag, schedules the delayed loading check, then fetches
     * with the device tasks as fallback and without scrolling.
     */
    private class RefreshInboxFromServerAction(
            val consumer: InboxConsumer
    ) : AsyncAction {

        override fun execute(dispatcher: Dispatcher, getState: GetState) =
                consumer.backgroundExecutor.execute {
                    // The reset must come before the delayed check, or a true left over from an
                    // earlier fetch would suppress the loading state.
                    consumer.refreshing = false
                    // Shows the loading state only if the remote tasks haven't arrived within 500 ms
                    consumer.delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 500) { consumer.loadTaskListIfIdle(dispatcher) }
                    consumer.getTaskListRemote(dispatcher, consumer.userInboxRepository.getTasks(), scrollToTop = false)
                }
    }
}
