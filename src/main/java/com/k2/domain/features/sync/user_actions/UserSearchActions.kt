/*
 * Defines the Suas actions of the user search flow. Each action's type string is its class's
 * toString(), so every action kind has its own distinct type. Queries, results, errors, clicks,
 * confirmations, task extraction and finished share or redirect events all travel through the
 * store as these objects.
 */
package com.k2.domain.features.sync.user_actions

import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto
import zendesk.suas.Action

class UserSearchActions {

    data class UserSearchedWithQuery(val query: String) : Action<String>(UserSearchedWithQuery::class.java.toString(), query)
    data class ReceivedUserSearchResult(val list: List<UserDto>?) : Action<List<UserDto>>(ReceivedUserSearchResult::class.java.toString(), list)
    data class ReceivedLocalResult(val list: List<UserDto>?) : Action<List<UserDto>>(ReceivedLocalResult::class.java.toString(), list)
    data class UserSearchItemClicked(val user: UserDto) : Action<UserDto>(UserSearchItemClicked::class.java.toString(), user)
    data class UserSearchError(val error: String?) : Action<String>(UserSearchError::class.java.toString(), error)
    data class UserSearchItemClickConfirmed(val user: UserDto) : Action<UserDto>(UserSearchItemClickConfirmed::class.java.toString(), user)
    /**
     * Only the task becomes the action's payload, so redirect can be read only from the data class
     * property.
     */
    data class TaskExtractedForUserSearch(val task: TaskDto?, val redirect: Boolean) : Action<TaskDto>(TaskExtractedForUserSearch::class.java.toString(), task)
    /**
     * Object actions carry a type string and no payload.
     */
    object UserSearchItemClickCancelled : Action<UserDto>(UserSearchItemClickCancelled::class.java.toString())
    object ItemRedirected : Action<Unit>(ItemRedirected::class.java.toString())
    object ItemShared : Action<Unit>(ItemShared::class.java.toString())
    object UserSearchResetState : Action<Unit>(UserSearchResetState::class.java.toString())

}
