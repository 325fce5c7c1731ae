/*
 * Suas reducer for TaskInfoState, which starts from None and is replaced on each TaskLoaded
 * action.
 */
package com.k2.domain.features.forms.task_form.info

import zendesk.suas.Action
import zendesk.suas.Reducer

class TaskInfoReducer : Reducer<TaskInfoState>() {

    override fun getInitialState(): TaskInfoState {
        return TaskInfoState()
    }

    override fun reduce(state: TaskInfoState, action: Action<*>): TaskInfoState? {
        // Returning null for any other action tells Suas that this reducer leaves the state
        // unchanged.
        return when (action) {
            is TaskInfoActions.TaskLoaded -> state.withLoadState(TaskInfoLoadState.TaskLoaded(action.task, action.taskCachingStatus))
            else -> null
        }
    }
}
