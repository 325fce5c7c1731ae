/*
 * Marks a task allocated rather than released with status Open, mutating and returning the same
 * task object.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.TaskDto

class AllocateCommand(
    val timestamp: Long
) : SyncCommand<TaskDto, TaskDto> {

    fun execute(item: TaskDto): TaskDto {
        item.allocateItem = true
        item.releaseItem = false
        item.status = "Open"
        return item
    }
}
