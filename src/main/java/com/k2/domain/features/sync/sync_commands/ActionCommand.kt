/*
 * Sets the task's selectedCustomAction to the applied action, mutating and returning the same task
 * object.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.TaskDto

class ActionCommand(val appliedAction: String, val timestamp: Long) :
    SyncCommand<TaskDto, TaskDto> {

    fun execute(item: TaskDto): TaskDto {
        item.selectedCustomAction = appliedAction
        return item
    }

}
