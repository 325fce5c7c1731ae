package com.k2.domain.features.sync.user_actions

import com.k2.domain.data.UserDto

/**
 * The clear-search item is toggled by separate show and hide calls.
 */
interface UserSearchView {
    fun showClearSearchItem()
    fun resetCompletion()
    fun showEmptyState()
    fun dismissDialog()
    fun showUsers(users: List<UserDto>)
    fun showError(error: String)
    fun setRefreshing(refreshing: Boolean)
    fun showShareConfirmation(user: UserDto)
    fun showRedirectConfirmation(user: UserDto)
    fun showAlreadySharedDialog(user: UserDto)
    fun hideClearSearchItem()
}
