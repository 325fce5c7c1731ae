/*
 * Renders TaskInfoState into a TaskInfoView and forwards view requests to the consumer. It
 * subscribes to the store when constructed. Each update whose load state is TaskLoaded pushes
 * allocation, details, the due date with an overdue flag, priority and caching status to the view.
 * handleAction turns the two status actions into consumer actions and dispatches them. unsubscribe
 * drops both the listener and the view, and attachView restores both. View calls are null-safe, so
 * an update with no view attached changes nothing on screen.
 */
package com.k2.domain.features.forms.task_form.info

import com.k2.domain.Component
import com.k2.domain.other.utils.dates.DateParser
import com.k2.domain.scopes.UserScope
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

@UserScope
class TaskInfoComponent @Inject constructor(private val store: Store,
                                            private val consumer: TaskInfoConsumer,
                                            private val dateParser: DateParser): Listener<TaskInfoState>, Component<TaskInfoView> {

    private var subscription: Subscription? = store.addListener(TaskInfoState::class.java, this)
    private var view: TaskInfoView? = null

    /**
     * After this call, state updates no longer reach this component until attachView subscribes it
     * again.
     */
    fun unsubscribe() {
        subscription?.removeListener()
        subscription = null
        view = null
    }

    override fun update(state: TaskInfoState) {
        val loadStatus = state.loadState
        // Any other load state is ignored, so the view keeps what it showed last.
        if (loadStatus is TaskInfoLoadState.TaskLoaded) {
            val taskDto = loadStatus.task
            // Throws if status is null. The match ignores case under the default locale. A task
            // that is not open still runs the rest of the update after showAvailable.
            if (taskDto.status!!.lowercase(Locale.getDefault()) == "open") {
                view?.showAllocated()
            } else {
                view?.showAvailable()
            }
            // hideDetails runs only when all three fields are blank. Otherwise each field is
            // handled on its own.
            if (taskDto.processFolio.isNullOrBlank() && taskDto.instruction.isNullOrBlank() && taskDto.eventDescription.isNullOrBlank()) {
                view?.hideDetails()
            } else {
                if (taskDto.processFolio.isNullOrBlank()) {
                    view?.hideFolio()
                } else {
                    view?.showFolio(taskDto.processFolio!!)
                }

                if (taskDto.instruction.isNullOrBlank()) {
                    view?.hideInstruction()
                } else {
                    view?.showInstruction(taskDto.instruction!!)
                }

                if (taskDto.eventDescription.isNullOrBlank()) {
                    view?.hideEventDescription()
                } else {
                    view?.showEventDescription(taskDto.eventDescription)
                }
            }

            val dueDate = taskDto.dueDate
            // A null or empty due date hides the due date row instead of showing a date.
            if (dueDate.isNullOrEmpty()) {
                view?.hideDueDate()
            } else {
                // The date is parsed only when non-empty; what a malformed string does depends on
                // DateParser.
                val date: Calendar = dateParser.parseCalendar(dueDate)
                val timeNowUtc: Calendar =
                    Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // A task is overdue only when now is strictly after the due time; equal millis
                // count as not overdue. Example: due 10:00, now 10:05 UTC gives 300000 > 0, so
                // true. timeInMillis does not depend on time zone, so the UTC instance does not
                // shift the comparison.
                if ((timeNowUtc.timeInMillis - date.timeInMillis) > 0) {
                    view?.setDueDate(date, true)
                } else {
                    view?.setDueDate(date, false)
                }
            }

            view?.showPriority(taskDto.priority)

            view?.showCachingStatus(loadStatus.taskCachingStatus)
        }
    }

    fun attachView(view: TaskInfoView) {
        // An already attached view is kept, so a later attachView with another view is ignored
        // until unsubscribe clears it.
        if (this.view == null) {
            this.view = view
        }
        // Subscribes again only after unsubscribe, which avoids registering a second listener.
        if (subscription == null) {
            subscription = store.addListener(TaskInfoState::class.java, this)
        }
    }

    fun handleAction(action: Action<*>) {
        // Only the two status actions produce a dispatch; any other action returns without
        // reaching the store.
        val dispatchedAction: Action<*> = when(action) {
            is TaskInfoActions.GetTaskStatus -> consumer.getTask(action.taskId)
            is TaskInfoActions.TaskStatusChanged -> consumer.updateTaskStatus(action.taskId, action.allocated)
            else -> return
        }

        store.dispatch(dispatchedAction)
    }

    /**
     * Unlike attachView, this always replaces the view and leaves the subscription as it is.
     */
    fun setView(view: TaskInfoView) {
        this.view = view
    }

}
