/*
 * Holds inbox tasks, looked up by serial number and removed either by object or by id.
 */
package com.k2.domain.features.user_session

import com.k2.domain.data.TaskDto

interface UserInboxRepository {
    fun addTask(task: TaskDto)
    fun addTasks(tasks: List<TaskDto>)
    fun findTask(serialNumber: String): TaskDto?
    fun size(): Int
    fun getTasks(): List<TaskDto>?
    fun clear()
    fun removeTask(task: TaskDto)
    fun removeTaskById(id: String)
}
