/*
 * Outcomes the search component renders: none, a clicked user awaiting confirmation, or a finished
 * share or redirect.
 */
package com.k2.domain.features.sync.user_actions

import com.k2.domain.data.UserDto

sealed class UserSearchCompletion {
    object None : UserSearchCompletion()
    data class UserClicked(val user: UserDto) : UserSearchCompletion()
    object DoneTaskShared : UserSearchCompletion()
    object DoneTaskRedirected : UserSearchCompletion()
}
