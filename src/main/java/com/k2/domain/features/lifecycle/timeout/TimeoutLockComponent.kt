/*
 * Shows the timeout lock whenever the routing state asks for the app lock, then marks routing as
 * handled 50 ms later through the store. The store listener is registered at construction; attach
 * sets the view only if none is held and resumes the listener, while detach clears both.
 */
package com.k2.domain.features.lifecycle.timeout

import com.k2.domain.Component
import com.k2.domain.features.routing.CurrentRoutingState
import com.k2.domain.features.routing.RoutingActions
import com.k2.domain.features.routing.RoutingState
import com.k2.domain.features.threading.DelayedExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class TimeoutLockComponent @Inject constructor(val store: Store, private val delayedExecutor: DelayedExecutor) : Listener<CurrentRoutingState>, Component<TimeoutLockView> {

    private var view: TimeoutLockView? = null
    /**
     * Registered while the object is being built, before any view exists; if update runs with no
     * view, the lock is not shown but RoutingDone is still dispatched.
     */
    private val subscription: Subscription? = store.addListener(CurrentRoutingState::class.java,this)

    fun attach(view: TimeoutLockView) {
        // A second attach keeps the first view; only setView replaces it unconditionally.
        if (this.view == null) {
            this.view = view
        }
        subscription?.addListener()
    }

    override fun update(state: CurrentRoutingState) {
        if (state.routingState == RoutingState.RouteToAppLock) {
            view?.showLock()
            // Mark the routing as handled shortly after showing the lock
            delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 50) {
                store.dispatch(RoutingActions.RoutingDone)
            }
        }
    }

    fun detach() {
        view = null
        subscription?.removeListener()
    }

    fun setView(view: TimeoutLockView) {
        this.view = view
    }
}
