/*
 * Stores icon bytes by id and returns them wrapped, or null.
 */
package com.k2.domain.features.user_session

interface IconRepository {
    fun saveIcon(id: String, icon: ByteArray)
    fun findIcon(id: String): IconObject?
    fun clear()
}
