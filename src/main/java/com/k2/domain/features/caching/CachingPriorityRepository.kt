/*
 * Contract for storing priority URLs that callers set, append, remove, read back as a list, or
 * clear.
 */
package com.k2.domain.features.caching

interface CachingPriorityRepository {
    fun setPriority(priorityUrl: String)

    fun appendPriority(priorityUrl: String)

    fun removePriority(priorityUrl: String)

    fun getPriorities(): List<String>

    fun clearPriorities()
}
