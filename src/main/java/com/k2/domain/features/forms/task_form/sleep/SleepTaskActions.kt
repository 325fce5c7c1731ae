package com.k2.domain.features.forms.task_form.sleep

import com.k2.domain.data.TaskDto
import zendesk.suas.Action
import java.util.Calendar

/**
 * Each action's type string is its class name, so the four types stay distinct. Only
 * SleepTaskViewLoaded and SleepOptionSelected are handled by the component; the other two go to
 * the reducer.
 */
object SleepTaskActions {
    // Requests the details of the task to be loaded
    data class SleepTaskViewLoaded (val taskSerialNumber: String) : Action<Unit>(SleepTaskViewLoaded::class.java.toString())

    // Dispatched by the consumer once all the details for the task have been calculated for presentation
    data class UpdateTaskDetails (val task: TaskDto, val sleepDetailsValues: Map<Int, String>) : Action<Unit>(UpdateTaskDetails::class.java.toString())

    // Requests the task to be put to sleep with one of the predefined options or a custom date
    data class SleepOptionSelected (val taskSerialNumber: String, val optionId: Int, val customCalendar: Calendar?) : Action<Unit>(SleepOptionSelected::class.java.toString())

    // Triggered by the consumer once the task has been added for sync and analytic logs recorded
    data class TaskSleepActionApplied(val task: TaskDto) : Action<Unit>(TaskSleepActionApplied::class.java.toString())
}
