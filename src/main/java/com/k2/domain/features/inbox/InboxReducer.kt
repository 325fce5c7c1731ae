/*
 * Maps inbox actions to a new copy of InboxState and returns null for any action it does not
 * handle. Local and remote task results both pass through buildState, which applies the current
 * search filter and clears loading and error. Other actions only toggle flags such as loading,
 * search open or scroll to top.
 */
package com.k2.domain.features.inbox

import com.k2.domain.data.TaskDto
import com.k2.domain.features.caching.service.CachingActions
import zendesk.suas.Action
import zendesk.suas.Reducer

class InboxReducer : Reducer<InboxState>() {
    override fun getInitialState(): InboxState = InboxState()

    override fun reduce(state: InboxState, action: Action<*>): InboxState? {
        return when (action) {
            // Clears scrollToTop so the list does not jump while waiting.
            InboxActions.LoadTaskList -> {
                state.copy(
                        isLoading = true,
                        sortingState = state.sortingState,
                        scrollToTop = false
                )
            }
            InboxActions.LoadTaskListDone -> state.copy(isLoading = false)

            is InboxActions.ReceivedLocalTasks -> {
                // A null task list resets state to an empty list with no error. Otherwise each
                // null sort or query argument falls back to the value in state, so a device
                // refresh keeps the user's current sort and search.
                action.tasks?.let { tasks ->
                    buildState(
                            state = state,
                            sortState = action.sortState
                                    ?: state.sortingState,
                            secondarySortState = action.secondarySortState ?: state.secondarySortState,
                            searchQuery = action.searchQuery ?: state.searchQuery,
                            scrollToTop = action.scrollToTop,
                            tasks = tasks
                    )
                }
                        ?: state.copy(isLoading = false,
                        sortingState = state.sortingState,
                        tasks = mutableListOf(),
                        error = null)
            }


            is InboxActions.ReceivedRemoteTasks -> {
                // Remote results always reuse the stored sort, secondary sort and query. A null or
                // empty list leaves an empty task list and a cleared error.
                action.tasks.let { tasks ->
                    if (tasks == null || tasks.isEmpty()) {
                        state.copy(isLoading = false,
                                sortingState = state.sortingState,
                                tasks = mutableListOf(),
                                error = null)
                    } else {
                        buildState(state = state,
                                sortState = state.sortingState,
                                secondarySortState = state.secondarySortState,
                                searchQuery = state.searchQuery,
                                scrollToTop = action.scrollToTop,
                                tasks = tasks)
                    }
                }
            }

            is InboxActions.TaskRefreshError -> {
                // The first matching branch wins. A non-null but empty local list is stored
                // together with the error. Otherwise, if tasks are already shown, they are kept
                // and only loading stops, with the error field left as it was. Otherwise the error
                // is set and the tasks are left unchanged.
                when {
                    action.localResult != null && action.localResult.isEmpty() ->
                        state.copy(isLoading = false,
                                tasks = action.localResult,
                                error = action.error,
                                scrollToTop = false)

                    state.tasks != null && state.tasks.isNotEmpty() -> state.copy(isLoading = false, sortingState = state.sortingState)
                    else -> {
                        state.copy(isLoading = false, error = action.error)
                    }
                }
            }
            is CachingActions.CachedForm -> {
                // Caching a form only clears scrollToTop, so the list stays where it is.
                state.copy(scrollToTop = false)
            }
            InboxActions.OnSearchOpened -> state.copy(searchOpen = true)
            InboxActions.OnSearchClosed -> state.copy(searchOpen = false)
            // A freshly created view scrolls to the top, clears the query and closes search.
            InboxActions.InboxViewCreated -> state.copy(scrollToTop = true, searchQuery = null, searchOpen = false)

            else -> null
        }
    }

    /**
     * Filtering happens here, so state.tasks holds only the matching tasks, and a null or empty
     * query keeps them all. For example, the query "inv" against three tasks, one with folio
     * "INV-1" and no other match, keeps one task.
     */
    private fun buildState(state: InboxState,
                           sortState: TaskListSortState,
                           secondarySortState: TaskListSecondarySortState,
                           searchQuery: String?,
                           scrollToTop: Boolean,
                           tasks: List<TaskDto>) = state.copy(
            isLoading = false,
            tasks = if (!searchQuery.isNullOrEmpty()) tasks.filter { matchesSearch(searchQuery, it) } else tasks,
            error = null,
            sortingState = sortState,
            searchQuery = searchQuery,
            scrollToTop = scrollToTop,
            secondarySortState = secondarySortState
    )

    /**
     * A case-insensitive substring test on the activity name, folio and instruction; a null folio
     * or instruction counts as no match.
     */
    private fun matchesSearch(searchQuery: String, task: TaskDto): Boolean =
            task.activityName.contains(searchQuery, ignoreCase = true) ||
                    task.processFolio?.contains(searchQuery, ignoreCase = true) == true ||
                    task.instruction?.contains(searchQuery, ignoreCase = true) == true
}
