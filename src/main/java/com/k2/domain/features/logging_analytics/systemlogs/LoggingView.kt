package com.k2.domain.features.logging_analytics.systemlogs

/**
 * Rendering callbacks for the logging screen: loading, list, empty, search and error.
 */
interface LoggingView{
    fun setLoading(isLoading: Boolean)
    fun setLogsExist(logsExist: Boolean)
    fun setSearchOpen(isOpen: Boolean)
    fun showLogs(logs: List<String>)
    fun showEmptyState()
    fun showError(text: String)
    fun showNoResults()
}
