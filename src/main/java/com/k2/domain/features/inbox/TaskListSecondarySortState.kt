/*
 * Two-way sort direction; InboxState defaults to Descending.
 */
package com.k2.domain.features.inbox

sealed class TaskListSecondarySortState {

    object Descending : TaskListSecondarySortState()
    object Ascending : TaskListSecondarySortState()
}
