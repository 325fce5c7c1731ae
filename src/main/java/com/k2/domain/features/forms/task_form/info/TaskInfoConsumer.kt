/*
 * Builds asynchronous Suas actions that look up a task by serial number on a background executor.
 * Each action then dispatches TaskInfoActions.TaskLoaded with that task and a caching status.
 * getTask only reads the task. updateTaskStatus first sets the allocate and release flags and the
 * status text, queues the change through the sync item builder, logs it and stores the task back,
 * and only then dispatches. The caching status comes from three checks made in order: the response
 * cache, the caching priority list and the offline-able form check.
 */
package com.k2.domain.features.forms.task_form.info

import com.k2.domain.data.TaskDto
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncItemBuilder
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class TaskInfoConsumer @Inject constructor(private val taskRepo: UserInboxRepository,
                                           private val executor: BackgroundExecutor,
                                           private val syncItemBuilder: SyncItemBuilder,
                                           private val workspaceConfigRepository: WorkspaceConfigRepository,
                                           private val logger: Logger,
                                           private val offlineAbleRepo: FormOfflineAbleRepository,
                                           private val cacheResponseRepo: CacheResponseRepository,
                                           private val cachePriorityRepo: CachingPriorityRepository,
                                           private val formNameExtractor: FormNameExtractor) {

    fun getTask(serialNumber: String): Action<*> {
        return AsyncMiddleware.create { dispatcher: Dispatcher?, _: GetState? ->
            executor.execute {
                // A null task list or an unmatched serial number leaves task null, so nothing is
                // dispatched at all.
                val task: TaskDto? = taskRepo.getTasks()?.find { it.serialNumber == serialNumber }
                task?.let {
                    dispatcher?.dispatch(
                        TaskInfoActions.TaskLoaded(
                            it,
                            determineCachingStatus(it)
                        )
                    )
                }
            }
        }
    }

    fun updateTaskStatus(serialNumber: String, allocate: Boolean): Action<*> {
        return AsyncMiddleware.create { dispatcher: Dispatcher?, _: GetState? ->
            executor.execute {
                val task: TaskDto? = taskRepo.getTasks()?.find { it.serialNumber == serialNumber }
                task?.let {
                    // A release request while the workspace configuration disables release still
                    // dispatches the unchanged task and logs the refusal. It then stops before the
                    // flags, the sync builder or the repository are touched.
                    if (!allocate && !workspaceConfigRepository.isReleaseEnabled()) {
                        dispatcher?.dispatch(
                            TaskInfoActions.TaskLoaded(
                                it,
                                determineCachingStatus(it)
                            )
                        )
                        logger.logInfo(
                            DevLoggingStandard.userActions,
                            String.format(
                                DevLoggingStandard.taskReleased,
                                serialNumber,
                                " - Release not enabled in Workspace Configuration."
                            )
                        )
                        // Returns from the executor lambda only, ending this background job.
                        return@execute
                    }
                    // The flags are always set as an opposite pair, and they are set before the
                    // sync builder receives the task.
                    if (allocate) {
                        it.releaseItem = false
                        it.allocateItem = true
                        it.status = "Open"
                        syncItemBuilder.allocateTask(it)
                        logger.logInfo(
                            DevLoggingStandard.userActions,
                            String.format(DevLoggingStandard.taskAllocated, serialNumber)
                        )

                    } else {
                        it.releaseItem = true
                        it.allocateItem = false
                        it.status = "Available"
                        syncItemBuilder.releaseTask(it)
                        logger.logInfo(
                            DevLoggingStandard.userActions,
                            String.format(DevLoggingStandard.taskReleased, serialNumber)
                        )
                    }
                    // The task is stored after the sync call, and the TaskLoaded dispatched next
                    // carries this changed task.
                    taskRepo.addTask(it)
                    dispatcher?.dispatch(
                        TaskInfoActions.TaskLoaded(
                            it,
                            determineCachingStatus(it)
                        )
                    )
                }
            }
        }
    }

    // Cached, not cached but available offline, or not available offline
    private fun determineCachingStatus(taskDto: TaskDto): Int {
        // A cached response wins even when the form is also prioritised or offline-able. Example:
        // a cached formUrl gives 0; a URL that is not cached but is in the priority list gives 1;
        // a URL in neither, whose form is not offline-able, gives 2.
        return if (cacheResponseRepo.contains(taskDto.formUrl)) {
            CACHED_STATUS
        } else if (cachePriorityRepo.getPriorities().contains(taskDto.formUrl)
            || offlineAbleRepo.isOfflineAble(formNameExtractor.getFormName(taskDto.formUrl ?: ""))
        ) {
            // Because || short-circuits, the offline-able lookup runs only when the priority list
            // lacks the URL.
            AVAILABLE_STATUS
        } else {
            UNAVAILABLE_STATUS
        }
    }
}
