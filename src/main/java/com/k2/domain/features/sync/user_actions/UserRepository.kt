package com.k2.domain.features.sync.user_actions

import com.k2.domain.data.UserDto

/**
 * Exposes the user list through a getter, and a setter that callers use to replace it wholesale.
 */
interface UserRepository {
    fun getUsers(): List<UserDto>
    fun setUsers(users: List<UserDto>)
}
