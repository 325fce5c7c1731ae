package com.k2.domain.other.events

/**
 * Posted when the outbox item with this objectId starts syncing.
 */
data class ItemStartedSyncingEvent(val objectId: String)
