/*
 * Levels whose names are written into log lines and used for filtering.
 */
package com.k2.domain.features.logging_analytics

enum class LogLevel {
    DEBUG, INFO, ERROR, ANALYTIC
}
