/*
 * Builds Suas async actions that look up a task in the user inbox repository by serial number and,
 * when one is found, dispatch a dialog action and then log a user-action event. loadTask
 * dispatches TaskLoaded so the dialog reducer can build the list of actions. applyTaskAction first
 * passes the task and the chosen action to syncItemBuilder, then dispatches TaskActionSuccess.
 * Both do nothing when the dispatcher is null or no task matches the serial number.
 */
package com.k2.domain.features.forms.task_form.actions

import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncItemBuilder
import com.k2.domain.features.user_session.UserInboxRepository
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class TaskFormActionDialogConsumer @Inject constructor(
    private val userInboxRepository: UserInboxRepository,
    private val syncItemBuilder: SyncItemBuilder,
    private val logger: Logger
) {
    /**
     * The repository lookup does not happen here; it runs only when AsyncMiddleware executes the
     * returned action.
     */
    fun loadTask(taskSerialNumber: String): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher: Dispatcher?, _: GetState? ->
            dispatcher?.let { nnDispatcher ->
                userInboxRepository.findTask(serialNumber = taskSerialNumber)?.let {
                    nnDispatcher.dispatch(DialogActions.TaskLoaded(it))
                    // Logging comes after the dispatch and only for a found task, with the
                    // requested serial number formatted into taskActionTapped.
                    logger.logInfo(
                        tag = DevLoggingStandard.userActions,
                        message = String.format(DevLoggingStandard.taskActionTapped, taskSerialNumber)
                    )
                }
            }
        })
    }

    fun applyTaskAction(taskSerialNumber: String, appliedAction: String): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher: Dispatcher?, _: GetState? ->
            dispatcher?.let { nnDispatcher ->
                userInboxRepository.findTask(serialNumber = taskSerialNumber)?.let{
                    // Runs before the success action, so the dialog shows success only after
                    // actionTask returns. If it throws, no success action is dispatched
                    // and nothing is logged.
                    syncItemBuilder.actionTask(task = it, appliedAction = appliedAction)
                    // The success action carries the found task's own serial number, while the log
                    // line below formats the requested one.
                    nnDispatcher.dispatch(DialogActions.TaskActionSuccess(taskSerialNumber = it.serialNumber))
                    logger.logInfo(
                        tag = DevLoggingStandard.userActions,
                        message = String.format(DevLoggingStandard.taskActioned, taskSerialNumber)
                    )
                }
            }
        })
    }
}
