/*
 * An event type with no fields, so it carries no data.
 */
package com.k2.domain.other.events

class ItemSyncFailedEvent
