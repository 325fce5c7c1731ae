/*
 * Immutable inbox screen state; tasks and error stay null until set, sorting defaults to start
 * date descending, and search starts closed.
 */
package com.k2.domain.features.inbox

import com.k2.domain.data.TaskDto

data class InboxState(
    val isLoading: Boolean = false,
    val tasks: List<TaskDto>? = null,
    val error: String? = null,
    val sortingState: TaskListSortState = TaskListSortState.StartDate,
    val scrollToTop: Boolean = false,
    val secondarySortState: TaskListSecondarySortState = TaskListSecondarySortState.Descending,
    val searchQuery: String? = null,
    val searchOpen: Boolean = false
)
