/*
 * Maps sleep actions to load states starting from None. Loaded details become UpdateDetails, and
 * an applied sleep becomes CloseActivity.
 */
package com.k2.domain.features.forms.task_form.sleep

import zendesk.suas.Action
import zendesk.suas.Reducer

class SleepTaskReducer : Reducer<SleepTaskState> () {
    override fun getInitialState(): SleepTaskState {
        return SleepTaskState()
    }

    /**
     * For every other action it returns null, which Suas treats as no change to this state.
     */
    override fun reduce(state: SleepTaskState, action: Action<*>): SleepTaskState? = when(action) {
        is SleepTaskActions.UpdateTaskDetails -> state.withLoadState(SleepTaskLoadState.UpdateDetails(action.task, action.sleepDetailsValues))
        is SleepTaskActions.TaskSleepActionApplied -> state.withLoadState(SleepTaskLoadState.CloseActivity)
        else -> null
    }
}
