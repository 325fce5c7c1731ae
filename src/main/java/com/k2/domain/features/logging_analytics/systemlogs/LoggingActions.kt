/*
 * Declares the suas store actions for the system log screen: settings load, delete and email
 * requests, loaded logs, filter changes with the current search text, and search open or close.
 */
package com.k2.domain.features.logging_analytics.systemlogs

import zendesk.suas.Action

class LoggingActions {

    data class SettingLoad(val permanentFilterBundle: String?) : Action<Unit>(SettingLoad::class.java.toString())

    object SettingDelete : Action<Unit>(SettingDelete::class.java.toString())

    object SettingEmail : Action<Unit>(SettingEmail::class.java.toString())

    data class LogsLoaded constructor(val logs: List<String>, val hasLogs: Boolean): Action<List<String>>(LogsLoaded::class.java.toString())

    data class LogsFiltered constructor(val filter: LoggingFilters, val currentSearchString: String): Action<LoggingFilters>(LogsFiltered::class.java.toString())

    /**
     * Unlike the other actions, the two search actions take their type string from simpleName
     * rather than the class's toString.
     */
    object OnSearchOpened : Action<Unit>(OnSearchOpened::class.java.simpleName)

    object OnSearchClosed : Action<Unit>(OnSearchClosed::class.java.simpleName)


}
