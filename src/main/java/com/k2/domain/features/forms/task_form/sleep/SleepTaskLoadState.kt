package com.k2.domain.features.forms.task_form.sleep

import com.k2.domain.data.TaskDto

sealed class SleepTaskLoadState {
    /**
     * Initial state, and the component makes no view call for it.
     */
    object None : SleepTaskLoadState()

    // Contains the task details that have been loaded and all the presentation values for the sleep options
    data class UpdateDetails(val task: TaskDto, val sleepDetailsValues: Map<Int, String>) : SleepTaskLoadState()

    // Indicates that the sleep action has been applied, so the activity can be closed
    object CloseActivity : SleepTaskLoadState()
}
