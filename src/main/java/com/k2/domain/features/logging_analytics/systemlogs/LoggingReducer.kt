/*
 * Folds logging actions into LoggingState. A load replaces the logs and the exists flag and closes
 * search. The search opened and closed actions set searchIsOpen, and any other action yields null.
 */
package com.k2.domain.features.logging_analytics.systemlogs

import zendesk.suas.Action
import zendesk.suas.Reducer

class LoggingReducer: Reducer<LoggingState>() {

    override fun getInitialState(): LoggingState {
        return LoggingState()
    }

    override fun reduce(state: LoggingState, action: Action<*>): LoggingState? {
        when(action){
            is LoggingActions.LogsLoaded -> return state.copy(logs = action.logs, logsExists = action.hasLogs, searchIsOpen = false)
            LoggingActions.OnSearchOpened -> return state.copy(searchIsOpen = true)
            LoggingActions.OnSearchClosed -> return state.copy(searchIsOpen = false)
        }
        return null
    }
}
