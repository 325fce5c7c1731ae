package com.k2.domain.features.appconfig.server_change

import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.other.SignOutDataService
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class ServerChangeConsumer @Inject constructor(
    private val signOutDataService: SignOutDataService,
    private val userRepo: UserSessionRepository
) {
    fun createInitAction(action: ServerChangeActions.Init): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            // The order matters: data is wiped and the server URL reset before Init reaches the
            // reducer, so the view is told only after clearing.
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                // Clear local data first; the reducer then marks the change as done
                signOutDataService.clearAllData()
                userRepo.setServerUrl("")
                dispatcher.dispatch(action)
            }
        })
    }
}
