/*
 * Exposes one mutable list of users that implementations both read and replace.
 */
package com.k2.domain.features.sync.user_actions

import com.k2.domain.data.UserDto

interface UserRepository {
    var users: List<UserDto>
}
