/*
 * Lets observers subscribe to error state changes and read the current state as an enum ordinal.
 */
package com.k2.domain.other.observers

interface StateHandler {
    fun getErrorStateOrdinal(): Int
    fun removeObserver(observer: Observer)
    fun addObserver(observer: Observer)
    fun hasObserver(observer: Observer): Boolean
}
