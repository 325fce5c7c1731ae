/*
 * Defines the actions for the task info screen. Each class gets value-based equals, hashCode and
 * toString, so two instances with the same fields compare equal. Each type string comes from
 * Class.toString, so it is "class " followed by the fully qualified class name. No payload value
 * is passed to Action, only the type.
 */
package com.k2.domain.features.forms.task_form.info

import com.k2.domain.data.TaskDto
import zendesk.suas.Action

/**
 * Serves only as a namespace for the nested action classes; it holds no state.
 */
class TaskInfoActions {

    //region TaskLoaded

    class TaskLoaded(val task: TaskDto,
                     val taskCachingStatus: Int):
        Action<Unit>(TaskLoaded::class.java.toString()) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            // An instance equals only another instance of the same class with equal fields, never
            // another action type.
            if (other is TaskLoaded) {
                return task == other.task &&
                        taskCachingStatus == other.taskCachingStatus
            }
            return false
        }

        override fun hashCode(): Int {
            // Combines field hashes with the multiplier 31, matching the fields that equals
            // compares. Example: a task hash h and status 2 gives 31*h+2.
            var result = task.hashCode()
            result = 31 * result + taskCachingStatus
            return result
        }

        override fun toString(): String {
            return "TaskLoaded(task=$task, taskCachingStatus=$taskCachingStatus)"
        }
    }

    //endregion

    //region GetTaskStatus

    class GetTaskStatus(val taskId: String):
        Action<String>(GetTaskStatus::class.java.toString()) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other is GetTaskStatus) {
                return taskId == other.taskId
            }
            return false
        }

        override fun hashCode(): Int {
            // Only taskId is compared in equals, so its hash alone keeps equal instances hashing
            // alike.
            return taskId.hashCode()
        }

        override fun toString(): String {
            return "GetTaskStatus(taskId=$taskId)"
        }

    }

    //endregion

    //region TaskStatusChanged
    class TaskStatusChanged(val taskId: String,
                            val allocated: Boolean):
        Action<String>(TaskStatusChanged::class.java.toString()) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other is TaskStatusChanged) {
                return taskId == other.taskId &&
                        allocated == other.allocated
            }
            return false
        }

        override fun hashCode(): Int {
            var result = taskId.hashCode()
            // The flag adds 1 when true and 0 when false. Example: a taskId hash h and allocated
            // true gives 31*h+1.
            result = 31 * result + (if (allocated) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "TaskStatusChanged(taskId=$taskId, allocated=$allocated)"
        }
    }
    //endregion
}
