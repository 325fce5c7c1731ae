/*
 * Refreshes the user's inbox when a push arrives: a background thread downloads the task list,
 * drops tasks the sync repository already holds, adds the rest to the inbox and dispatches them to
 * the store. An atomic flag, checked and set under the method lock, skips a push while a refresh
 * is still running, and the worker clears it when it finishes. If asked, it compares the new tasks
 * with the inbox as it was before adding, raises the persisted unseen counter and reports the
 * total through the callback. A failed download reports Failure.
 */
package com.k2.domain.features.push

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.TaskDto
import com.k2.domain.features.inbox.InboxActions
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.scopes.UserScope
import zendesk.suas.Store
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@UserScope
class PushNotificationHandler @Inject constructor(
        private val k2ApiRepository: K2ApiRepository,
        private val userInboxRepository: UserInboxRepository,
        private val logger: Logger,
        private val executor: BackgroundExecutor,
        private val store: Store,
        private val syncRepository: SyncRepository,
        private val unseenTaskCounter: UnseenTaskCounter) {

    /**
     * True from the moment a refresh is queued until the worker finishes; pushes that arrive
     * meanwhile are dropped, not queued.
     */
    private val inProgress = AtomicBoolean(false)

    private fun countNewTasks(before: List<TaskDto>, after: List<TaskDto>): Int {
        // countNewTasks returns the number of new tasks in the after list. In the case where there
        // weren't any tasks before, the count will be every task.
        if (before.isEmpty() && after.size > before.size) { return after.size }

        var newTasks = 0
        var found = false

        for (task in after) {
            for (existingTask in before) {
                // A task counts as new when its serial number differs from every existing one; a
                // match breaks out with found false. For example, before serials 1,2 and after
                // 2,3: 2 matches and 3 differs from both, so the count is 1.
                found = existingTask.serialNumber() != task.serialNumber()
                if (!found) {
                    break
                }
            }
            if (found) { newTasks += 1 }
        }

        return newTasks
    }

    /**
     * Returns at once; the callback runs on the executor's thread, and only on Failure or when at
     * least one new task is counted.
     */
    @Synchronized
    fun pushReceived(
        countNewTasks: Boolean,
        isDebugLogging: Boolean,
        newTaskValue: ((Result<Int, Unit>) -> Unit)) {
        if (!inProgress.get()) {
            inProgress.set(true)

            executor.execute {
                val result = k2ApiRepository.getTasks()
                when (result) {
                    is Success -> try {
                        // Read before addTasks so the comparison sees the inbox as it stood before
                        // this download.
                        val existingTasks = userInboxRepository.getTasks()
                        // The debug flag only chooses between the push and background-refresh
                        // message templates.
                        if (isDebugLogging) {
                            logger.logInfo(DevLoggingStandard.networkRequests,
                                    String.format(DevLoggingStandard.taskListDownloadPush,
                                            DevLoggingStandard.succeeded))
                        } else {
                            logger.logInfo(DevLoggingStandard.networkRequests,
                                    String.format(DevLoggingStandard.taskListDownloadBackgroundRefresh,
                                            DevLoggingStandard.succeeded))
                        }

                        // Drop tasks that the sync repository already holds before adding them
                        // to the inbox.
                        val newData = result.value?.filter {
                            !syncRepository.containsItem(it.serialNumber) } ?: emptyList()

                        // Tasks are stored before the action is dispatched, so handlers of the
                        // action can read them back from the inbox.
                        userInboxRepository.addTasks(newData)

                        store.dispatch(InboxActions.ReceivedRemoteTasks(newData, null))

                        if (countNewTasks) {
                            val newTasks = countNewTasks(existingTasks ?: emptyList(), newData)

                            if (newTasks > 0) {
                                unseenTaskCounter.increment(newTasks)
                                // Reports the accumulated persisted total, not only this batch's
                                // count.
                                newTaskValue(Success(unseenTaskCounter.getCount()))
                            }
                        }

                    } catch (e: Exception) {
                        logger.logError(DevLoggingStandard.networkRequests,
                                String.format(DevLoggingStandard.taskListDownloadBackgroundRefresh,
                                        "Exception"), "Exception Message: ${e.message}")
                    } finally {
                        // Clears the flag even when reading, storing or dispatching throws.
                        inProgress.set(false)
                    }
                    is Failure -> {
                        if (isDebugLogging) {
                            logger.logError(
                                    DevLoggingStandard.networkRequests,
                                    String.format(
                                            DevLoggingStandard.taskListDownloadPush,
                                            DevLoggingStandard.failed),
                                    "${result.reason}")
                        } else {
                            logger.logError(
                                    DevLoggingStandard.networkRequests,
                                    String.format(
                                            DevLoggingStandard.taskListDownloadBackgroundRefresh,
                                            DevLoggingStandard.failed),
                                    "${result.reason}")
                        }

                        // The failure reason is only logged; the callback receives Unit.
                        newTaskValue(Failure(Unit))
                    }
                }
                inProgress.set(false)
            }
        }
    }
}
