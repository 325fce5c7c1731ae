/*
 * Task info load state: either nothing loaded yet, or a task with its caching status code.
 */
package com.k2.domain.features.forms.task_form.info

import com.k2.domain.data.TaskDto

sealed class TaskInfoLoadState {
    object None : TaskInfoLoadState()
    data class TaskLoaded(val task: TaskDto, val taskCachingStatus: Int) : TaskInfoLoadState()
}
