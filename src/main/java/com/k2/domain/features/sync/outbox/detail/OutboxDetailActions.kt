/*
 * Defines the outbox detail screen actions: loading an item by id, sync progress and errors,
 * not-found and busy signals, fab and discard clicks, discard confirmation and form data updates.
 * Each type string is the action's Java class string, except OnOutboxDetailDiscardConfirmed, which
 * passes null.
 */
package com.k2.domain.features.sync.outbox.detail

import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.features.sync.SyncItem
import zendesk.suas.Action

class OutboxDetailActions {

    /**
     * Class.toString() prefixes the name, so the type here is "class
     * com.k2.domain.features.sync.outbox.detail.OutboxDetailActions$OutboxDetailViewLoaded".
     */
    data class OutboxDetailViewLoaded(
        val itemId: String
    ) : Action<Unit>(OutboxDetailViewLoaded::class.java.toString())

    data class ItemLoaded(
        val outboxItem: SyncItem?,
        val busySyncingCurrentItem: Boolean
    ) : Action<Unit>(ItemLoaded::class.java.toString())

    data class StartedSyncingItem(
        val currentItem: String,
        val currentSyncingItem: String
    ) : Action<Unit>(StartedSyncingItem::class.java.toString())

    data class ItemSyncedEvent(
        val currentItem: String
    ) : Action<Unit>(ItemSyncedEvent::class.java.toString())

    data class ItemSyncedErrorEvent(
        val currentItem: String
    ) : Action<Unit>(ItemSyncedErrorEvent::class.java.toString())


    object ItemNotFound : Action<Unit>(ItemNotFound::class.java.toString())

    object BusySyncingItem : Action<Unit>(BusySyncingItem::class.java.toString())

    data class OnOutboxDetailFabClicked(
        val itemId: String
    ) : Action<Unit>(OnOutboxDetailFabClicked::class.java.toString())

    data class OnOutboxDetailDiscardClicked(
        val itemId: String
    ) : Action<Unit>(OnOutboxDetailDiscardClicked::class.java.toString())

    /**
     * Built through a protected constructor with itemId assigned afterwards; equals, hashCode and
     * toString check isInitialized so an unset id reads as null instead of throwing.
     */
    class OnOutboxDetailDiscardConfirmed protected constructor() : Action<Unit>(null) {
        lateinit var itemId: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnOutboxDetailDiscardConfirmed) return false
            // Two unset ids compare equal; an unset id never equals a set one.
            val thisId = if (this::itemId.isInitialized) itemId else null
            val otherId = if (other::itemId.isInitialized) other.itemId else null
            return thisId == otherId
        }

        /**
         * Zero for an unset id, consistent with equals.
         */
        override fun hashCode(): Int = if (this::itemId.isInitialized) itemId.hashCode() else 0

        override fun toString(): String =
            "OnOutboxDetailDiscardConfirmed(itemId=" + (if (this::itemId.isInitialized) itemId else null) + ")"
    }

    data class UpdateFormSubmittedData(
        val itemId: String,
        val pendingDraftDTO: PendingDraftDTO
    ) :  Action<Unit>(UpdateFormSubmittedData::class.java.toString())

}
