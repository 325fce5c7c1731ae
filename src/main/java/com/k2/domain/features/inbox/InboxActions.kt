/*
 * Defines the actions the inbox feature dispatches to a Suas store, each identified by a name
 * string. Objects without payload mark loading, filtering and search events, while data classes
 * carry task lists, sort states, search text or errors. Several data classes pass only a name to
 * Action, so handlers must read their fields from the action object itself.
 */
package com.k2.domain.features.inbox

import com.k2.domain.data.TaskDto
import zendesk.suas.Action

class InboxActions {
    object LoadTaskList : Action<Unit>("LoadTaskList")
    object RetryLoadTaskList : Action<Unit>("RetryLoadTaskList")
    object LoadTaskListDone : Action<Unit>("LoadTaskListDone")

    data class ItemClicked(val taskData: String) : Action<String>("ItemClicked", taskData)

    /**
     * Only tasks is handed to Action as its data; the defaults let callers send just a list,
     * leaving both sort states null and scrollToTop false.
     */
    data class ReceivedRemoteTasks(val tasks: List<TaskDto>?,
                                   val sortState: TaskListSortState? = null,
                                   val scrollToTop: Boolean = false,
                                   val secondarySortState: TaskListSecondarySortState? = null
    ) : Action<List<TaskDto>>("ReceivedRemoteTasks", tasks)

    data class ReceivedLocalTasks(val tasks: List<TaskDto>?,
                                   val sortState: TaskListSortState?,
                                   val scrollToTop: Boolean,
                                   val secondarySortState: TaskListSecondarySortState?,
                                   val searchQuery: String?
    ) : Action<List<TaskDto>>("ReceivedLocalTasks", tasks)

    /**
     * The error text becomes the action data, while localResult travels only as a field.
     */
    data class TaskRefreshError(val error: String?, val localResult: List<TaskDto>?
    ) : Action<String>("TaskRefreshError", error)

    /**
     * Class toString names these actions "class " plus the fully qualified name, unlike the
     * simpleName used below.
     */
    object FilterByStartDate : Action<Unit>(FilterByStartDate::class.java.toString())
    object FilterByDueDate : Action<Unit>(FilterByDueDate::class.java.toString())
    object FilterByPriority : Action<Unit>(FilterByPriority::class.java.toString())

    data class OnSecondarySortTapped(val secondarySortState: TaskListSecondarySortState) : Action<Unit>(
        OnSecondarySortTapped::class.java.toString())

    data class RefreshInboxFromDevice(val sortState: TaskListSortState, val secondarySortState: TaskListSecondarySortState) : Action<Unit>(RefreshInboxFromDevice::class.java.toString())

    object InboxViewCreated : Action<Unit>(InboxViewCreated::class.java.simpleName)
    data class OnSearch(val searchQuery: String): Action<Unit>(OnSearch::class.java.simpleName)
    object OnSearchOpened: Action<Unit>(OnSearchOpened::class.java.simpleName)
    object OnSearchClosed: Action<Unit>(OnSearchClosed::class.java.simpleName)
}
