/*
 * Declared as an object, so every post delivers the one shared instance rather than a new one.
 */
package com.k2.domain.other.events

object SyncServiceStoppedEvent
