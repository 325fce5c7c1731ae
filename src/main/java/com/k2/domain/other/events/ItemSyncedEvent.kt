package com.k2.domain.other.events

/**
 * Posted when the outbox item with this objectId has been synced.
 */
data class ItemSyncedEvent(val objectId: String)
