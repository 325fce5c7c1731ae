/*
 * Tracks online status as an ErrorStates value and alerts registered observers when a network
 * event changes it. On construction it subscribes itself to the event bus and seeds the state from
 * NetworkInfo. Each NetworkUpdatedEvent then updates the state and notifies every observer, which
 * reads the new value through getErrorStateOrdinal.
 */
package com.k2.domain.other.observers

import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.NetworkUpdatedEvent
import com.k2.domain.other.utils.NetworkInfo
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

class ErrorStateHandler @Inject constructor(var networkAvailability: NetworkInfo, eventBus: EventBus): StateHandler  {
    private val observers = ArrayList<Observer>()
    private var errorState = ErrorStates.NONE

    init {
        eventBus.register(this)
        updateErrorState(networkAvailability.isOnline())
    }

    override fun getErrorStateOrdinal(): Int {
        return errorState.ordinal
    }

    override fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    fun updateErrorState(isOnline: Boolean) {
        if (isOnline) {
            errorState = ErrorStates.NONE
        } else {
            errorState = ErrorStates.OFFLINE
        }
    }

    fun notifyObservers() {
        observers.forEach { it.onStateChanged() }
    }

    override fun addObserver(observer: Observer) {
        observers.add(observer)
        // Refreshes the state without notifying anyone, so a new observer reads a current value;
        // adding the same observer twice makes it notified twice.
        updateErrorState(networkAvailability.isOnline())
    }

    override fun hasObserver(observer: Observer): Boolean {
        return observers.contains(observer)
    }

    @Subscribe
    fun networkChangeEvent(networkUpdatedEvent: NetworkUpdatedEvent) {
        updateErrorState(networkUpdatedEvent.isConnected)
        notifyObservers()
    }
}
