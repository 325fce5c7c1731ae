/*
 * Connects a LoggingView to the suas store, rendering each LoggingState and turning user actions
 * into dispatches. handleAction maps load, delete, email and filter actions onto loggingConsumer
 * calls and dispatches their results, while update chooses between logs, a no-results message and
 * an empty state, then sets the menu items. The store subscription is created at construction;
 * attachView starts listening and detachView clears the view and stops listening. The
 * permanentFilterBundle saved on load is passed to every later filter request.
 */
package com.k2.domain.features.logging_analytics.systemlogs

import com.k2.domain.Component
import com.k2.domain.features.logging_analytics.LogLevel
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class LoggingComponent @Inject constructor(
    private val store: Store,
    private val loggingConsumer: LoggingConsumer,
    private val logFormatter: LogFormatter
) : Listener<LoggingState>, Component<LoggingView> {

    private val subscription: Subscription?
    private var permanentFilterBundle: String? = null
    private var view: LoggingView? = null

    init {
        subscription = store.addListener(LoggingState::class.java, this)
    }

    fun detachView() {
        this.view = null
        subscription?.removeListener()
    }

    override fun update(state: LoggingState) {
        val logList = state.logs
        when {
            !logList.isNullOrEmpty() -> this.view?.apply {
                // The cast relies on the state list being mutable, since sanitizeLogs rewrites
                // each entry in place and returns that same list.
                showLogs(logFormatter.sanitizeLogs(state.logs as MutableList<String>))
            }
            // Logs exist but the list is null or empty: the no-results message is shown.
            state.logsExists -> this.view?.apply {
                showNoResults()
            }
            else -> {
                this.view?.showEmptyState()
            }
        }

        // Delete and email show only while search is closed and logs exist.
        this.view?.setDeleteItemVisible(!state.searchIsOpen && state.logsExists)
        this.view?.setEmailItemVisible(!state.searchIsOpen && state.logsExists)
        this.view?.setSearchItemVisible(state.logsExists)
    }

    fun attachView(view: LoggingView) {
        // A new view is taken only when none is attached; updateView is the way to replace an
        // existing one.
        this.view ?: let {
            this.view = view
        }
        subscription?.addListener()
    }

    fun handleAction(action: Action<*>) {
        when (action) {
            is LoggingActions.SettingLoad -> {
                permanentFilterBundle = action.permanentFilterBundle

                // The initial load uses an empty search string and the ERROR plus INFO levels, the
                // same levels the All filter requests.
                store.dispatch(loggingConsumer.getLogs("", action.permanentFilterBundle, LogLevel.ERROR, LogLevel.INFO))
            }

            LoggingActions.SettingDelete -> store.dispatch(loggingConsumer.deleteLogs())
            // Email errors go to whichever view is attached when the callback runs, and are
            // dropped if none is.
            LoggingActions.SettingEmail -> store.dispatch(loggingConsumer.emailLogs { this.view?.showError(it) })

            is LoggingActions.LogsFiltered -> when (action.filter) {
                LoggingFilters.Info -> store.dispatch(loggingConsumer.getLogs(action.currentSearchString, permanentFilterBundle, LogLevel.INFO))
                LoggingFilters.Error -> store.dispatch(loggingConsumer.getLogs(action.currentSearchString, permanentFilterBundle, LogLevel.ERROR))
                LoggingFilters.Debug -> store.dispatch(loggingConsumer.getLogs(action.currentSearchString, permanentFilterBundle, LogLevel.DEBUG))
                LoggingFilters.All -> store.dispatch(loggingConsumer.getLogs(action.currentSearchString, permanentFilterBundle, LogLevel.ERROR, LogLevel.INFO))
                else -> {
                }
            }

            // The search open and close actions are forwarded to the store unchanged instead of
            // going through loggingConsumer.
            LoggingActions.OnSearchOpened, LoggingActions.OnSearchClosed -> store.dispatch(action)
        }
    }

    // Replaces the view without touching the subscription
    fun updateView(view: LoggingView) {
        this.view = view
    }

}
