/*
 * Maps ErrorStateUpdated ordinals to network ErrorStates inside ErrorBaseState.
 */
package com.k2.domain.features.lifecycle.error_state

import com.k2.domain.other.observers.ErrorStates
import zendesk.suas.Action
import zendesk.suas.Reducer

class ErrorStateReducer : Reducer<ErrorBaseState>() {
    override fun getInitialState(): ErrorBaseState {
        return ErrorBaseState()
    }

    override fun reduce(state: ErrorBaseState, action: Action<*>): ErrorBaseState? {
        return if (action is ErrorActions.ErrorStateUpdated) {
            // Only the OFFLINE ordinal gives NoNetworkAvailable. Every other ordinal gives
            // NetworkAvailable, so this reducer never produces None, and other actions return
            // null.
            state.withState(if (action.currentState == ErrorStates.OFFLINE.ordinal) ErrorState.NoNetworkAvailable else ErrorState.NetworkAvailable)
        } else null
    }
}
