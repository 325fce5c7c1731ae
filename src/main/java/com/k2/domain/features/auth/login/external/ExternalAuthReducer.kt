/*
 * Holds the Suas reducer for external sign-in state. It maps each flow action to a copy of the
 * state carrying the flags that the component reads in update.
 */
package com.k2.domain.features.auth.login.external

import zendesk.suas.Action
import zendesk.suas.Reducer

class ExternalAuthReducer : Reducer<ExternalAuthState>()
{
    override fun getInitialState(): ExternalAuthState
    {
        return ExternalAuthState()
    }

    public override fun reduce(state: ExternalAuthState,
                action: Action<*>): ExternalAuthState?
    {
        return when (action)
        {
            is ExternalAuthActions.ExternalAuthLoad -> getInitialState()
            ExternalAuthActions.AuthDone            -> state.copy(hasBeenAuthenticated = true, hideLoadingIndicator = true)
            is ExternalAuthActions.ReAuthDone       -> state.copy(hasBeenAuthenticated = true, username = action.username, password = action.password, hideLoadingIndicator = true)
            is ExternalAuthActions.ExecuteJavascript-> state.copy(hasBeenAuthenticated = false, javascript = action.javascript, hideLoadingIndicator = false)
            // Clearing the script stops the component from running it again on the next state
            // update.
            ExternalAuthActions.JavascriptExecuted  -> state.copy(javascript = "")
            ExternalAuthActions.AuthFailed          -> state.copy(hasBeenAuthenticated = false, hideLoadingIndicator = true, javascript = "")
            else                                    -> null
        }
    }
}
