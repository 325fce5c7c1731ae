/*
 * Shares a task with one user by returning a copy whose status is available and whose assigned-to
 * and delegates lists include that user. Null collections are treated as empty, and presence is
 * checked by display name through indexOfSharedUser, so sharing with the same user twice adds no
 * second entry.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.AssignedToCollectionDto
import com.k2.domain.data.DelegatesCollectionDto
import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto

class ShareCommand(val userToShareWith: UserDto, val timestamp: Long) :
    SyncCommand<TaskDto, TaskDto> {

    fun execute(item: TaskDto): TaskDto {
        return item.copy(
            status = "available",
            assignedToCollection = addAssignedUser(item.assignedToCollection ?: ArrayList()),
            delegatesCollection = addDelegate(item.delegatesCollection ?: ArrayList())
        )
    }


    fun addAssignedUser(list: List<AssignedToCollectionDto>): List<AssignedToCollectionDto> {
        var result = list
        if (result.indexOfSharedUser(userToShareWith) < 0) {
            // A non-empty input list is cast to MutableList and appended in place, so the list
            // still referenced by the original task gains the entry too; an empty one is replaced
            // by a new list.
            val mutableResult: MutableList<AssignedToCollectionDto> =
                if (result.isNotEmpty()) result as MutableList<AssignedToCollectionDto> else mutableListOf()
            mutableResult.add(AssignedToCollectionDto(userToShareWith))
            result = mutableResult
        }
        return result
    }

    fun addDelegate(list: List<DelegatesCollectionDto>): List<DelegatesCollectionDto> {
        var result = list
        if (result.indexOfSharedUser(userToShareWith) < 0) {
            val mutableResult: MutableList<DelegatesCollectionDto> =
                if (result.isNotEmpty()) result as MutableList<DelegatesCollectionDto> else mutableListOf()
            mutableResult.add(DelegatesCollectionDto(userToShareWith))
            result = mutableResult
        }
        return result
    }

}
