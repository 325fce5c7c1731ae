/*
 * Holds the sleep screen's load state, initially None.
 */
package com.k2.domain.features.forms.task_form.sleep

data class SleepTaskState (val loadState: SleepTaskLoadState = SleepTaskLoadState.None) {
    fun withLoadState(loadState: SleepTaskLoadState) = SleepTaskState(loadState)
}
