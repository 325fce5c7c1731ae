/*
 * Starts with clearing not done and sets it to done when Init arrives, which the consumer
 * dispatches only after wiping data. Other actions return null.
 */
package com.k2.domain.features.appconfig.server_change

import zendesk.suas.Action
import zendesk.suas.Reducer

class ServerChangeReducer : Reducer<ServerChangeState>() {
    override fun getInitialState(): ServerChangeState {
        return ServerChangeState(isDoneClearingData = false)
    }

    public override fun reduce(
        state: ServerChangeState,
        action: Action<*>
    ): ServerChangeState? {
        return when (action) {
            is ServerChangeActions.Init -> {
                state.withDoneClearingData(true)
            }
            else -> null
        }
    }
}
