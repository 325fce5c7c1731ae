/*
 * Connects a view to the store by listening for CompletedItemsState changes and rendering them. It
 * routes user actions either through the consumer's async actions or straight to the store. The
 * listener is registered at construction, attach binds the view and re-adds the listener, and
 * detach drops the view and removes the listener. Each update chooses between the empty state and
 * the item list, and sets whether the toolbar is in selection mode.
 */
package com.k2.domain.features.completed_items

import com.k2.domain.Component
import com.k2.domain.features.main.ListToolbarState
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class CompletedItemsComponent @Inject constructor(
    private val store: Store,
    private val consumer: CompletedItemsConsumer
) : Listener<CompletedItemsState>, Component<CompletedItemsView> {

    private var view: CompletedItemsView? = null

    /**
     * This is registered as soon as the component is built, so updates arriving before attach
     * reach a null view and render nothing.
     */
    private val subscription: Subscription? = store.addListener(CompletedItemsState::class.java, this)

    fun detach() {
        view = null
        subscription?.removeListener()
    }

    override fun update(state: CompletedItemsState) {
        // Null or empty items both show the empty state and the plain toolbar.
        if (state.items.isNullOrEmpty()) {
            view?.setEmptyState(true)
            view?.setToolbarState(false, ListToolbarState(false, false, false))
            return
        }

        view?.setEmptyState(false)

        view?.showItems(state.items, state.selectedItems)

        // Any selected item turns on selection mode and sets the toolbar's second flag.
        if (state.selectedItems.isNotEmpty()) {
            view?.setToolbarState(true, ListToolbarState(false, true, false))
        } else {
            view?.setToolbarState(false, ListToolbarState(false, false, false))
        }
    }

    fun attach(view: CompletedItemsView) {
        // An already bound view is kept here, whereas setView always replaces it.
        if (this.view == null) this.view = view

        subscription?.addListener()
    }

    fun dispatch(action: Action<*>) {
        when (action) {

            CompletedItemsActions.CompletedItemsLoad -> {
                store.dispatch(consumer.loadItems())
            }
            is CompletedItemsActions.DeleteItem, CompletedItemsActions.ToolbarDeleteItemsTapped -> {
                store.dispatch(consumer.deleteItems(action))
            }
            is CompletedItemsActions.ItemSelected, is CompletedItemsActions.ItemDeSelected,
            CompletedItemsActions.UserPressedBackWithSelectedItems -> {
                store.dispatch(action)
            }
            is CompletedItemsActions.UndoDelete -> {
                store.dispatch(consumer.undoDelete(action.items))
            }
        }
    }

    fun setView(view: CompletedItemsView) {
        this.view = view
    }
}
