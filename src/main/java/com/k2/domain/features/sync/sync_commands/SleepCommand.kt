/*
 * Sets status Sleep and sleepUntil to the given date string on the same task object.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.TaskDto

class SleepCommand(val sleepDateString: String, val timestamp: Long) :
    SyncCommand<TaskDto, TaskDto> {

    fun execute(item: TaskDto): TaskDto {
        item.status = "Sleep"
        item.sleepUntil = sleepDateString
        return item
    }

}
