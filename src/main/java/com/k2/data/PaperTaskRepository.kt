/*
 * Stores inbox tasks in a key-value book, one entry per task keyed by its serial number, and hands
 * them back as plain lists. Every method holds the book's monitor, so reads, the multi-step sync
 * in addTasks and the destroy in clear made through this instance do not interleave. addTasks is
 * the bulk path that makes the stored set mirror a given list, while addTask and findTask work on
 * single entries.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.data.TaskDto
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.K2Logger
import com.k2.domain.features.user_session.UserInboxRepository
import javax.inject.Inject

class PaperTaskRepository @Inject constructor(

    private val logger: K2Logger
) : UserInboxRepository {

    private val book = PaperDb.book("PaperTaskRepository")


    /**
     * Builds a new list by reading each key while the lock is held; an empty book gives an empty
     * list, and this method returns a list rather than null.
     */
    override fun getTasks(): List<TaskDto>? {
            val result = ArrayList<TaskDto>()
            synchronized(book) {
                book.allKeys.forEach {
                    result.add(book.read(it))
                }
            }
            return result
        }

    override fun clear() {
        synchronized(book) {
            book.destroy()
        }
    }

    override fun size(): Int {
        synchronized(book) {
            return book.allKeys.size
        }
    }

    override fun addTask(task: TaskDto) {
        synchronized(book) {
            book.write(task.serialNumber, task)
        }
    }

    override fun removeTask(task: TaskDto) {
        synchronized(book) {
            book.write(task.serialNumber, task)
        }
    }

    override fun removeTaskById(serialNumber: String) {
        synchronized(book) {
            book.delete(serialNumber)
        }
    }

    /**
     * Makes the book match taskList. For example, stored A, B, C and a list B, D writes B and D,
     * leaves A and C in existingKeys, then deletes them. A task whose write throws keeps its key
     * in that list, so a stored entry under that key is deleted as well. Per-entry failures are
     * logged and the loop goes on, while the outer catch handles failures such as reading the key
     * set.
     */
    override fun addTasks(taskList: List<TaskDto>) {
        synchronized(book) {
            try {
                // Keys left in this list after writing are stale and get deleted
                val existingKeys = book.allKeys.toMutableList()
                for (task in taskList) {
                    try {
                        var serialNumber = task.serialNumber
                        book.write(serialNumber, task)
                        if (existingKeys.contains(serialNumber)) {
                            existingKeys.remove(serialNumber)
                        }
                    } catch (ex: Exception) {
                        logger.logError(
                            DevLoggingStandard.databaseWrite,
                            this::class.java.simpleName,
                            "Could not write task ${task.serialNumber}: ${ex.localizedMessage}"
                        )
                    }

                }

                for(key in existingKeys) {
                    try {
                        book.delete(key)
                    } catch (ex: Exception) {
                        logger.logError(
                            DevLoggingStandard.databaseWrite,
                            this::class.java.simpleName,
                            "Could not delete task $key: ${ex.localizedMessage}"
                        )
                    }
                }

            } catch(exception: Exception) {
                logger.logError(
                    DevLoggingStandard.databaseWrite,
                    this::class.java.simpleName,
                    "Exception writing to db ${exception.localizedMessage}"
                )
            }
        }
    }

    /**
     * Passes null as the fallback to read, so an unknown serial number yields null.
     */
    override fun findTask(serialNumber: String): TaskDto? {
        synchronized(book) {
            return book.read(serialNumber, null)
        }
    }

}
