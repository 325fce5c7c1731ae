/*
 * Task info is either absent or tied to one allocated serial number.
 */
package com.k2.domain.features.forms.task_form

sealed class TaskInfoState {
    object None : TaskInfoState()
    data class TaskAllocated(val taskSerialNumber: String) : TaskInfoState()
}
