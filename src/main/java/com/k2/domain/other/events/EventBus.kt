package com.k2.domain.other.events

/**
 * Event Bus interface
 */
interface EventBus {
    /**
     * Posts event
     */
    fun post(event: Any)

    /**
     * Registers observer
     */
    fun register(observer: Any)

    /**
     * Posts sticky event
     */
    fun postSticky(event: Any)

    /**
     * Checks if subscriber is registered
     */
    fun isRegistered(subscriber: Any): Boolean

    /**
     * Unregisters subscriber
     */
    fun unregister(subscriber: Any)
}
