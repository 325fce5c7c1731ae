package com.k2.domain.features.sync.user_actions

import com.k2.domain.data.UserDto

/**
 * Loading and empty state are each toggled by separate show and hide calls.
 */
interface UserSearchView {
    fun showLoading()
    fun resetCompletion()
    fun showEmptyState()
    fun hideEmptyState()
    fun showUsers(users: List<UserDto>)
    fun showError(error: String)
    fun setRefreshing(refreshing: Boolean)
    fun openUser(user: UserDto)
    fun showRedirect(user: UserDto)
    fun showUserTask(user: UserDto)
    fun close()
}
