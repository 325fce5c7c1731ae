package com.k2.domain.features.logging_analytics.systemlogs

/**
 * Rendering callbacks for the logging screen: menu items, list, empty, no results and error.
 */
interface LoggingView{
    fun setSearchItemVisible(visible: Boolean)
    fun setEmailItemVisible(visible: Boolean)
    fun setDeleteItemVisible(visible: Boolean)
    fun showLogs(logs: List<String>)
    fun showEmptyState()
    fun showError(text: String)
    fun showNoResults()
}
