/*
 * Links a server-change view to the shared store. handleAction turns Init into an async action
 * from ServerChangeConsumer and dispatches it, and update calls the view once ServerChangeState
 * reports that clearing is done. A store listener is registered at construction; detach removes it
 * and drops the view, and attach restores whichever of them is missing.
 */
package com.k2.domain.features.appconfig.server_change

import com.k2.domain.Component
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class ServerChangeComponent @Inject constructor(
    private val store: Store,
    private val serverChangeConsumer: ServerChangeConsumer
) : Component<ServerChangeView>, Listener<ServerChangeState> {

    private var view: ServerChangeView? = null
    /**
     * Subscribes as soon as the component is built, so updates that arrive before setView or
     * attach find no view and are dropped by the null-safe call in update.
     */
    private var subscription: Subscription? =
        store.addListener(ServerChangeState::class.java, this)

    fun setView(view: ServerChangeView) {
        this.view = view
    }

    fun detach() {
        subscription?.removeListener()
        subscription = null
        view = null
    }

    fun attach(view: ServerChangeView) {
        // An existing view is kept rather than replaced, so call detach first to switch to a
        // different view.
        if (this.view == null) {
            this.view = view
        }
        if (subscription == null) {
            subscription =
                store.addListener(ServerChangeState::class.java, this)
        }
    }

    fun handleAction(action: Action<*>) {
        when (action) {
            is ServerChangeActions.Init -> {
                val asyncAction = serverChangeConsumer.createInitAction(action)
                store.dispatch(asyncAction)
            }
        }
    }

    override fun update(state: ServerChangeState) {
        if (state.isDoneClearingData) {
            view?.onDataCleared()
        }
    }
}
