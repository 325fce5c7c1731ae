/*
 * Links StateHandler, the store and the view. StateHandler notifications become ErrorStateUpdated
 * actions, the reducer maps them to an ErrorState, and update forwards that state to the attached
 * view. Attach and detach register and unregister the observer and the store listener together,
 * depending on whether StateHandler already holds this object.
 */
package com.k2.domain.features.lifecycle.error_state

import com.k2.domain.other.observers.Observer
import com.k2.domain.other.observers.StateHandler
import javax.inject.Inject
import javax.inject.Singleton
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

@Singleton
class ErrorStateComponent @Inject constructor(
    val store: Store,
    var stateHandler: StateHandler
) : Listener<ErrorBaseState>, Observer {

    override fun onStateChanged() {
        dispatch(ErrorActions.ErrorStateUpdated(stateHandler.getErrorStateOrdinal()))
    }

    /**
     * None, and any other state, leaves the view untouched; a null view also makes both calls do
     * nothing.
     */
    override fun update(state: ErrorBaseState) {
        when (state.state) {
            is ErrorState.NetworkAvailable -> {
                view?.onNetworkAvailable()

            }
            is ErrorState.NoNetworkAvailable -> {
                view?.onNetworkUnavailable()
            }
            else -> {

            }
        }
    }

    private var view: ErrorStateContract.View? = null
    private var subscription: Subscription? = null

    fun attachView(view: ErrorStateContract.View) {

        // If this object is already observing, the call does nothing, so a second attach keeps the
        // first view.
        if (!stateHandler.hasObserver(this)) {
            stateHandler.addObserver(this)
            this.view = view
            subscription = store.addListener(ErrorBaseState::class.java, this)
            // Pushes the current state at once, so a newly attached view gets it without waiting
            // for a change.
            store.dispatch(ErrorActions.ErrorStateUpdated(stateHandler.getErrorStateOrdinal()))
        }
    }

    /**
     * Only ErrorStateUpdated reaches the store; any other action is dropped.
     */
    fun dispatch(action: Action<*>) {
        if (action is ErrorActions.ErrorStateUpdated) {
            store.dispatch(action)
        }
    }

    fun detachView() {
        if (stateHandler.hasObserver(this)) {
            stateHandler.removeObserver(this)
            this.view = null
            subscription?.removeListener()
            subscription = null
        }
    }
}
