/*
 * Connects an outbox list view to the store. It renders each OutboxState change. It turns view
 * actions into store dispatches, mostly the async actions built by OutboxListConsumer. It also
 * reloads the list whenever the event bus reports that sync started, an item synced or an item
 * failed. attach registers with the event bus and re-adds the store listener, while detach undoes
 * both and drops the view. bindView sets the view and gives the header injector a calendar in the
 * default time zone and locale.
 */
package com.k2.domain.features.sync.outbox

import com.k2.domain.Component
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.ItemSyncFailedEvent
import com.k2.domain.other.events.ItemSyncedEvent
import com.k2.domain.other.events.SyncServiceStartedEvent
import com.k2.domain.features.sync.SyncService
import com.k2.domain.other.utils.dates.ListViewHeaderInjector

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class OutboxListComponent @Inject constructor(
    private val store: Store,
    private val eventBus: EventBus,
    private val consumer: OutboxListConsumer,
    private val syncService: SyncService,
    private val listViewHeaderInjector: ListViewHeaderInjector
) : Listener<OutboxState>, Component<OutboxListView> {

    /**
     * The listener is added at construction, so updates can arrive before attach is called; while
     * no view is set they change nothing.
     */
    private val subscription: Subscription? = store.addListener(OutboxState::class.java, this)
    private var view: OutboxListView? = null

    fun detach() {
        this.view = null
        subscription?.removeListener()
        eventBus.unregister(this)
    }

    fun attach(view: OutboxListView) {
        // An existing view is kept here; only bindView or detach replace it.
        if (this.view == null) {
            this.view = view
        }

        eventBus.register(this)

        // Removing and then adding again lets an attach that follows a detach resume updates from
        // the store.
        subscription?.removeListener()
        subscription?.addListener()
    }

    override fun update(state: OutboxState) {
        val isSearching = state.searchQuery != null
        // toList takes a copy, so later changes to the state's list do not reach the grouped list
        // built below.
        val itemsState = state.items?.toList()
        // A null list and an empty list both show the empty state. The toolbar flag then
        // follows whether a search is active.
        if (itemsState?.isNotEmpty() == true) {
            view?.setEmptyStateVisible(false, isSearching)
            val items = listViewHeaderInjector.groupByActionedDate(itemsState)
            view?.showItems(items)
            // Whenever there are items, the toolbar flag is true whether or not a search is
            // active.
            view?.showToolbar(OutboxListToolbarState(true))
        } else {
            view?.setEmptyStateVisible(visible = true, isSearch = isSearching)
            view?.showItems(emptyList())
            view?.showToolbar(OutboxListToolbarState(isSearching))
        }

        // After the list is drawn, a state carrying a discarded item also passes that item to the
        // view, together with openOnUndo.
        state.discardedItem?.let {
            view?.showItem(it, state.openOnUndo)
        }
    }

    /**
     * UserRefreshed goes to the sync service and skips the store. Clicks and search-closed are
     * dispatched unchanged. Load, discard, search and restore are replaced by the consumer's async
     * actions. Any other action, such as ReceivedItems, does nothing here.
     */
    fun dispatchAction(action: Action<*>) {
        when (action) {
            is OutboxActions.UserRefreshed -> {
                syncService.checkSync(true)
            }

            is OutboxActions.Load -> {
                store.dispatch(consumer.loadItems())
            }
            
            is OutboxActions.TaskDiscardedByUser -> {
                store.dispatch(consumer.discardItem(action.itemId, action.openOnUndo))
            }

            is OutboxActions.OnOutboxItemClicked -> {
                store.dispatch(action)
            }

            is OutboxActions.OnSearch -> {
                store.dispatch(consumer.loadItems(action.searchQuery))
            }
            
            is OutboxActions.OnSearchClosed -> {
                store.dispatch(action)
            }

            is OutboxActions.RestoreSyncItem -> {
                store.dispatch(consumer.restoreItem(action.item))
            }
        }
    }

    fun bindView(view: OutboxListView) {
        this.view = view
        val calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        listViewHeaderInjector.setCalendar(calendar)
    }

    @Subscribe
    fun syncStartedEvent(event: SyncServiceStartedEvent) {
        // The view is cleared first and is refilled when the reloaded ReceivedItems reaches
        // update. These reloads pass no search query.
        view?.showItems(arrayListOf())
        store.dispatch(consumer.loadItems())
    }

    @Subscribe
    fun taskSyncErrorEvent(event: ItemSyncFailedEvent) {
        view?.showItems(arrayListOf())
        store.dispatch(consumer.loadItems())
    }

    @Subscribe
    fun taskSyncedEvent(itemSyncedEvent: ItemSyncedEvent) {
        view?.showItems(arrayListOf())
        store.dispatch(consumer.loadItems())
    }
}
