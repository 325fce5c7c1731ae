/*
 * Sink for message strings; K2Logger passes every log line here.
 */
package com.k2.domain.features.logging_analytics

interface CrashLogger {
    fun recordCrash(message: String)
}
