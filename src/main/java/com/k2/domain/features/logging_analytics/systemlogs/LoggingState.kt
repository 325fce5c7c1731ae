/*
 * Holds the log screen state. logs stays null until the first load, which sets a list, empty when
 * nothing matched.
 */
package com.k2.domain.features.logging_analytics.systemlogs

data class LoggingState(val logs: List<String>? = null,
                        val logsExists: Boolean = false,
                        val searchIsOpen: Boolean = false)
