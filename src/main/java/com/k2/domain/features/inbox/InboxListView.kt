/*
 * Describes what an inbox screen must offer: showing a sorted task list or an empty result, the
 * sort header, loading and error states with an optional retry, scrolling to the top, and action
 * visibility.
 */
package com.k2.domain.features.inbox

import com.k2.domain.data.ListViewItem

interface InboxListView {

    fun setTaskList(tasks: List<ListViewItem>,
                    newSortState: TaskListSortState,
                    secondarySortState: TaskListSecondarySortState)

    fun showNoResults()

    fun setSortState(
            newSortState: TaskListSortState,
            secondarySortState: TaskListSecondarySortState)

    fun setLoading(loading: Boolean)

    fun setErrorVisibility(visibility: Boolean, message: String, retryAction: Boolean = false)

    fun hideSortHeader()

    fun scrollToTop()

    fun showSortHeader()

    fun setActionsVisibility(visibility: InboxActionsVisibility)



}
