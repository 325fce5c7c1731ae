package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.data.UserDto
import com.k2.domain.features.sync.user_actions.UserRepository
import javax.inject.Inject

/**
 * Users are stored one entry per fqn under a prefixed key.
 */
class PaperUserRepository @Inject constructor() : UserRepository {

    private val keyPrefix = "UserRepository:"

    private val book = PaperDb.book("UserRepository")

    /**
     * Reads every key in the book, whether or not it carries the prefix. Setting only adds or
     * overwrites entries, so users left out of the list stay stored.
     */
    override var users: List<UserDto>
        get() {
            val userList = ArrayList<UserDto>()
            synchronized(book) {
                book.allKeys.forEach {
                    userList.add(book.read(it))
                }
            }
            return userList
        }
        set(users) {
            synchronized(book) {
                users.forEach {
                    book.write(keyFor(it.fqn), it)
                }
            }
        }

    private fun keyFor(fqn: String): String {
        return "${keyPrefix}${fqn}"
    }
}
