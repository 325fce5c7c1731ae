/*
 * Connects a sleep task screen to the Suas store. View requests go through dispatch, which
 * forwards them to the store as async actions built by the consumer. SleepTaskState changes come
 * back through update and drive the attached view. The listener is registered on construction;
 * detach pauses it and clears the view, and attach sets the view and resumes it.
 */
package com.k2.domain.features.forms.task_form.sleep

import com.k2.domain.Component
import com.k2.domain.scopes.UserScope
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

@UserScope
class SleepTaskComponent @Inject constructor(
    private val store: Store,
    private val consumer: SleepTaskConsumer) : Listener<SleepTaskState>, Component<SleepTaskView> {

    var view: SleepTaskView? = null
    private var subscription: Subscription? = null

    init {
        // Because registration happens here, updates can arrive before any view is attached, and
        // the safe calls in update then do nothing.
        subscription = store.addListener(SleepTaskState::class.java, this)
    }

    fun detach() {
        subscription?.removeListener()
        view = null
    }

    override fun update(state: SleepTaskState) {
        when (state.loadState) {
            is SleepTaskLoadState.CloseActivity -> {
                view?.close()
            }
            is SleepTaskLoadState.UpdateDetails -> {
                view?.showDetails(state.loadState.sleepDetailsValues)
                view?.showActivityName(state.loadState.task.activityName)
            }
            else -> {}
        }
    }

    fun attach(view: SleepTaskView) {
        // A view that is already attached is kept; replaceView is the way to swap it.
        if (this.view == null) {
            this.view = view
        }

        subscription?.addListener()
    }

    fun dispatch(action: Action<*>) {
        // Any action other than these two is not forwarded to the store.
        when(action) {
            is SleepTaskActions.SleepTaskViewLoaded -> {
                store.dispatch(consumer.loadTaskDetails(action.taskSerialNumber))
            }
            is SleepTaskActions.SleepOptionSelected -> {
                store.dispatch(consumer.sleepTask(action.taskSerialNumber, action.optionId, action.customCalendar))
            }
        }
    }

    // Unlike attach, replaces a view that is already attached
    fun replaceView(view: SleepTaskView) {
        this.view = view
    }
}
