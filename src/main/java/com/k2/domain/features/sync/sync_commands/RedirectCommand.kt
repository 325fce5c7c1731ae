/*
 * Sets the task's redirect target to the chosen user, mutating and returning the same task object.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto

class RedirectCommand(val userToRedirectTo: UserDto, val timestamp: Long) :
        SyncCommand<TaskDto, TaskDto> {

    fun execute(item: TaskDto): TaskDto {
        item.redirectTo = userToRedirectTo
        return item
    }

}
