/*
 * Drives the inbox list screen from a Suas store: it listens for InboxState changes and turns each
 * one into view calls, and it turns user actions into store dispatches. The listener is registered
 * when the object is built, attach stores the view and re-registers the listener, and detach drops
 * the view and removes the listener. For each state, a non-empty task list gets per-task cache
 * flags and header grouping on the background executor before it reaches the view, while loading,
 * sort, error and empty states are pushed straight away. handleAction either forwards an action
 * unchanged or dispatches what the consumer's refresh calls return, logging sort and search
 * choices.
 */
package com.k2.domain.features.inbox

import com.k2.domain.Component
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.utils.dates.ListViewHeaderInjector
import com.k2.domain.scopes.UserScope
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

@UserScope
class InboxComponent @Inject constructor(
    private val store: Store,
    private val consumer: InboxConsumer,
    private val headerInjector: ListViewHeaderInjector,
    private val executor: BackgroundExecutor,
    private val cacheResponseRepository: CacheResponseRepository,
    private val formOfflineAbleRepository: FormOfflineAbleRepository,
    private val formNameExtractor: FormNameExtractor,
    private val logger: Logger
) : Listener<InboxState>, Component<InboxListView> {
    /**
     * Every view call goes through a safe call, so states that arrive while no view is attached,
     * including from the background block, are silently dropped.
     */
    private var view: InboxListView? = null
    private var subscription: Subscription?

    init {
        // Registration happens at construction, before any view exists, so early states are only
        // seen once a later update arrives after attach.
        subscription = store.addListener(InboxState::class.java, this)
    }

    fun detach() {
        this.view = null
        subscription?.removeListener()
    }

    /**
     * The first attached view is kept until detach, so attaching a second view without detaching
     * leaves the old one in place.
     */
    fun attach(view: InboxListView) {
        if (this.view == null) {
            this.view = view
        }
        // Removing before adding keeps this listener registered once rather than twice.
        subscription?.removeListener()
        subscription?.addListener()
    }

    override fun update(state: InboxState) {
        view?.setLoading(state.isLoading)
        view?.setSortState(state.sortingState, state.secondarySortState)

        state.tasks?.let {
            // An empty list skips the executor and header grouping and is handed to the view as
            // is.
            if (it.isEmpty()) view?.setTaskList(it, state.sortingState, state.secondarySortState)
            else executor.execute({
                // Each task is mutated in place and returned, so the grouped list holds the same
                // task objects with both flags refreshed on every update.
                val listToGroup = it.map { task ->
                    task.formUrl?.let {
                        if (it.isNotEmpty()) {
                            // The cached flag tells whether the form's response is stored.
                            task.isRelatedItemCached = cacheResponseRepository.contains(it)
                            // Offline-ability is looked up by the form name taken from the URL,
                            // while the cached flag uses the full URL.
                            task.isItemCacheAble = formOfflineAbleRepository.isOfflineAble(formNameExtractor.getFormName(it))
                        } else {
                            task.isRelatedItemCached = false
                            task.isItemCacheAble = false
                        }

                    }?: kotlin.run {
                        // A null URL is handled exactly like an empty one, clearing both flags.
                        task.isRelatedItemCached = false
                        task.isItemCacheAble = false
                    }
                    task
                }

                // The calendar is reset on every update, so date headers follow the device's
                // current time zone and locale.
                headerInjector.setCalendar(Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()))

                val listToDisplay: List<ListViewItem>
                // Any sort state other than DueDate or Priority falls to start-date grouping, and
                // StartDate is then reported to the view, so a null sort state shows as StartDate.
                if (state.sortingState == TaskListSortState.DueDate) {
                    listToDisplay = headerInjector.groupByDueDate(listToGroup, state.secondarySortState)
                    view?.setTaskList(listToDisplay, TaskListSortState.DueDate, state.secondarySortState)
                } else if (state.sortingState == TaskListSortState.Priority) {
                    listToDisplay = headerInjector.groupByPriority(listToGroup, state.secondarySortState)
                    view?.setTaskList(listToDisplay, TaskListSortState.Priority, state.secondarySortState)
                } else {
                    listToDisplay = headerInjector.groupByStartDate(listToGroup, state.secondarySortState)
                    view?.setTaskList(listToDisplay, TaskListSortState.StartDate, state.secondarySortState)
                }

                //Scroll back to the first task
                if (state.scrollToTop) {
                    view?.scrollToTop()
                }

                //Display the filter and search actions to the user only if list is successfully loaded
                view?.setActionsVisibility(InboxActionsVisibility(!state.searchOpen, true))

                //Show the sort header over the loaded list
                view?.showSortHeader()
            })
        }

        // This check runs right after the background block is queued, so with both tasks and an
        // error the queued block can still run later and reset actions visibility and the sort
        // header.
        state.error?.let {
            //Hide filter and search actions on any error
            view?.setActionsVisibility(InboxActionsVisibility(false, state.searchQuery != null))
            view?.setErrorVisibility(true, it)
            view?.hideSortHeader()
            // Returning here skips the empty and no-results handling below.
            return
        } ?: kotlin.run {
            //Dismiss empty or error state view if it is visible to user
            if (state.tasks?.isNotEmpty() == true) {
                // A null task list with no error is not treated as non-empty, so it takes the else
                // branch like an empty list.
                view?.setErrorVisibility(false, "")
            } else {
                //Display the filter and search actions to the user only if list is successfully loaded and Querying inbox
                if (state.searchQuery == null) {
                    //Only display error Icon if list is empty
                    view?.setErrorVisibility(true, "", true)
                    // Without a search query an empty list means an empty inbox, so both actions
                    // are hidden.
                    view?.setActionsVisibility(InboxActionsVisibility(false, false))
                } else {
                    view?.showNoResults()
                    // With a query, an empty list means no matches, so only the second action
                    // stays visible.
                    view?.setActionsVisibility(InboxActionsVisibility(false, true))
                }
                view?.hideSortHeader()
            }
        }
    }

    fun handleAction(action: Action<*>) {
        when (action) {
            InboxActions.LoadTaskList -> {
                store.dispatch(consumer.refreshInboxFromServer())
            }
            InboxActions.RetryLoadTaskList -> {
                // Same refresh as LoadTaskList, but with the flag set to true.
                store.dispatch(consumer.refreshInboxFromServer(true))
            }
            InboxActions.InboxViewCreated -> {
                store.dispatch(action)
            }
            is InboxActions.RefreshInboxFromDevice -> {
                store.dispatch(consumer.refreshInboxFromDevice(action.sortState, false, action.secondarySortState))
            }
            is InboxActions.ItemClicked -> {
                store.dispatch(action)
            }
            InboxActions.FilterByStartDate -> {
                // The three sort actions pass true for the second argument and log the chosen
                // label for analytics.
                store.dispatch(consumer.refreshInboxFromDevice(TaskListSortState.StartDate, true))
                logger.logInfo(DevLoggingStandard.sortingCategory, String.format(DevLoggingStandard.userSortedBy, "Start Date"))
            }
            InboxActions.FilterByDueDate -> {
                store.dispatch(consumer.refreshInboxFromDevice(TaskListSortState.DueDate, true))
                logger.logInfo(DevLoggingStandard.sortingCategory, String.format(DevLoggingStandard.userSortedBy, "Due Date"))
            }
            InboxActions.FilterByPriority -> {
                store.dispatch(consumer.refreshInboxFromDevice(TaskListSortState.Priority, true))
                logger.logInfo(DevLoggingStandard.sortingCategory, String.format(DevLoggingStandard.userSortedBy, "Priority"))
            }
            is InboxActions.OnSecondarySortTapped -> {
                // Flips the order: Descending becomes Ascending, and any other value, Ascending
                // included, becomes Descending.
                val newState = if (action.secondarySortState == TaskListSecondarySortState.Descending) TaskListSecondarySortState.Ascending
                else TaskListSecondarySortState.Descending
                // Only scrollToTop and the new order are named; every other argument keeps the
                // consumer's default.
                store.dispatch(consumer.refreshInboxFromDevice(scrollToTop = true, secondarySortState = newState))
                if (newState == TaskListSecondarySortState.Ascending) logger.logInfo(DevLoggingStandard.sortingCategory, String.format(DevLoggingStandard.userTappedSortBy, "Ascending"))
                else logger.logInfo(DevLoggingStandard.sortingCategory, String.format(DevLoggingStandard.userTappedSortBy, "Descending"))
            }
            InboxActions.OnSearchOpened -> store.dispatch(action)
            InboxActions.OnSearchClosed -> store.dispatch(action)
            is InboxActions.OnSearch -> {
                // Search passes null for both sort states and sends the query along.
                store.dispatch(consumer.refreshInboxFromDevice(null, true, null, action.searchQuery))
                logger.logInfo(DevLoggingStandard.taskListCategory, String.format(DevLoggingStandard.userSearchedFor, action.searchQuery))
            }
        }
    }
}
