/*
 * Counterpart of allocation: marks the task released with status Available, mutating and returning
 * the same task object.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.TaskDto

class ReleaseCommand(
        val timestamp: Long
) : SyncCommand<TaskDto, TaskDto> {

    fun execute(item: TaskDto): TaskDto {
        item.allocateItem = false
        item.releaseItem = true
        item.status = "Available"
        return item
    }

}
