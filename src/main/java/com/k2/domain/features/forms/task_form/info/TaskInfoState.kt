/*
 * Immutable holder of the load state; withLoadState builds a new instance rather than mutating.
 */
package com.k2.domain.features.forms.task_form.info

data class TaskInfoState(
    val loadState: TaskInfoLoadState = TaskInfoLoadState.None
) {

    fun withLoadState(loadState: TaskInfoLoadState): TaskInfoState {
        return TaskInfoState(loadState)
    }
}
