/*
 * Reads stored log lines filtered by level, and wipes stored logs.
 */
package com.k2.domain.features.logging_analytics

interface LogDataStore {

    fun fetchLogs(vararg logLevels: LogLevel): List<String>

    fun clear()
}
