package com.k2.domain.other.events

/**
 * Trigger event when some action affects the `isOnline` status.
 */
data class NetworkUpdatedEvent(val isConnected: Boolean)
