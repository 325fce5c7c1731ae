/*
 * Turns user search actions into a new UserSearchState, covering the query and loading flag, the
 * result lists, the task and redirect flag, and a completion value for the screen. Both local and
 * network results pass through filterUsers against the stored query. Any action not listed yields
 * null, and UserSearchResetState restores the initial state.
 */
package com.k2.domain.features.sync.user_actions

import com.k2.domain.data.UserDto
import zendesk.suas.Action
import zendesk.suas.Reducer

class UserSearchReducer : Reducer<UserSearchState>() {

    override fun getInitialState(): UserSearchState {
        return UserSearchState()
    }

    override fun reduce(state: UserSearchState, action: Action<*>): UserSearchState? {
        return when {
            action is UserSearchActions.UserSearchedWithQuery -> {
                // Loading stays true through ReceivedLocalResult; only the network result or an
                // error clears it.
                state.copy(currentQuery = action.query, loading = true)
            }
            action is UserSearchActions.ReceivedLocalResult -> {
                state.copy(error = null, currentUserList = filterUsers(state, action.list))
            }
            action is UserSearchActions.ReceivedUserSearchResult -> {
                state.copy(loading = false , error = null, currentUserList = filterUsers(state, action.list))
            }
            action is UserSearchActions.UserSearchError -> {
                // The error is stored only when there is nothing to show. For example, with three
                // cached users listed and a failed network call, the list stays, loading ends and
                // error remains null.
                if (!state.currentUserList.isNullOrEmpty()){
                    state.copy(loading = false)
                }
                else{
                    state.copy(loading = false, error = action.error)
                }
            }
            action is UserSearchActions.TaskExtractedForUserSearch -> {
                // This task is what createItemAction later shares or redirects.
                state.copy(task = action.task, isRedirect = action.redirect)
            }
            action is UserSearchActions.ItemRedirected -> {
                state.copy(completion = UserSearchCompletion.DoneTaskRedirected)
            }
            action is UserSearchActions.ItemShared -> {
                state.copy(completion = UserSearchCompletion.DoneTaskShared)
            }
            action is UserSearchActions.UserSearchItemClicked -> {
                state.copy(completion = UserSearchCompletion.UserClicked(action.user))
            }
            action is UserSearchActions.UserSearchItemClickCancelled -> {
                state.copy(completion = UserSearchCompletion.None)
            }
            action is UserSearchActions.UserSearchResetState -> {
                getInitialState()
            }
            else -> {
                null
            }
        }
    }

    // Keeps the users whose fqn, email, display name or username contains the trimmed query, ignoring case.
    private  fun filterUsers(
        state: UserSearchState,
        users: Iterable<UserDto>?
    ): ArrayList<UserDto>? {
        // A null list stays null rather than becoming empty, so a null network value leaves
        // currentUserList null.
        if (users == null)
            return null
        val filtered = ArrayList<UserDto>()
        for(user in users!!) {
            // Needs currentQuery to be set, which UserSearchedWithQuery does first. For example, "
            // Ann " becomes "ann" and matches the display name "Joanna".
            val searchStr = state.currentQuery!!.trim().toLowerCase()
            // All four fields are asserted non-null when reached, so a user lacking one throws
            // here.
            if (user.fqn!!.toLowerCase().contains(searchStr)
                || user.email!!.toLowerCase().contains(searchStr))
            {
                filtered.add(user)
                // Skips the second check so a user matching several fields is added once.
                continue
            }
            if (user.displayName!!.toLowerCase().contains(searchStr)
                || user.username!!.toLowerCase().contains(searchStr))
            {
                filtered.add(user)
            }
        }
        return filtered
    }
}
