/*
 * Immutable snapshot of a user search; the list and task default to null, and isRedirect defaults
 * to true.
 */
package com.k2.domain.features.sync.user_actions

import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto

data class UserSearchState(
    val loading: Boolean = false,
    val error: String? = null,
    val currentUserList: List<UserDto>? = null,
    val currentQuery: String = "",
    val isRedirect: Boolean = true,
    val task: TaskDto? = null,
    val completion: UserSearchCompletion = UserSearchCompletion.None
)
