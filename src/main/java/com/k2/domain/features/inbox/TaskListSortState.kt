/*
 * Primary inbox sort key; InboxState starts with StartDate.
 */
package com.k2.domain.features.inbox

sealed class TaskListSortState {

    object StartDate : TaskListSortState()
    object DueDate : TaskListSortState()
    object Priority : TaskListSortState()

}
