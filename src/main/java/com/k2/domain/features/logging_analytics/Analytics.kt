/*
 * Contract that takes one event name string for analytics reporting.
 */
package com.k2.domain.features.logging_analytics

interface Analytics {
    fun sendEvent(message: String)
}
