/*
 * Builds Suas async actions for the user search screen, each running its work on the background
 * executor and reporting back by dispatching actions to the store. createSerialNumberAction looks
 * up a task by serial number and dispatches it with a redirect flag, which the reducer keeps in
 * UserSearchState. createItemAction later reads that task and flag back from the state, so it must
 * run after the serial number action. createQueryAction dispatches the query first, then any
 * cached users, then the network result, which also replaces the cache in userRepository.
 */
package com.k2.domain.features.sync.user_actions

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.UserDto
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncItemBuilder
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware

class UserSearchConsumer @Inject constructor(
        private val executor: BackgroundExecutor,
        private val k2ApiRepository: K2ApiRepository,
        private val userInboxRepo: UserInboxRepository,
        private val syncItemBuilder: SyncItemBuilder,
        private val logger: Logger,
        private val userRepository: UserRepository) {


    fun createItemAction(item: UserDto): Action<*> {

        val action = AsyncMiddleware.create(AsyncAction { dispatcher, getState ->

            executor.execute {

                // The task and flag come from TaskExtractedForUserSearch; if no task was stored,
                // this action does nothing and dispatches nothing.
                val task = getState.state.getState(UserSearchState::class.java)?.task
                val isRedirect = getState.state.getState(UserSearchState::class.java)?.isRedirect

                if (task != null) {
                    // A null or false flag falls through to sharing, so only an explicit true
                    // redirects.
                    if (isRedirect == true) {
                        syncItemBuilder.redirectTask(task, item)
                        dispatcher.dispatch(UserSearchActions.ItemRedirected)
                        logger.logInfo(DevLoggingStandard.userActions, String.format(DevLoggingStandard.taskRedirected, task.serialNumber))
                    }
                    else {
                        syncItemBuilder.shareTask(task, item)
                        dispatcher.dispatch(UserSearchActions.ItemShared)
                        logger.logInfo(DevLoggingStandard.userActions, String.format(DevLoggingStandard.taskShared, task.serialNumber))
                    }
                }
            }
        })

        return action
    }


    fun createQueryAction(query: String): Action<*> {

        val action = AsyncMiddleware.create(AsyncAction { dispatcher, getState ->
            dispatcher.dispatch(UserSearchActions.UserSearchedWithQuery(query))
            executor.execute {
                val local = userRepository.users
                // Users cached by the previous successful search are shown at once, narrowed by
                // the reducer to the new query, while the network call runs.
                if (local.isNotEmpty()){
                    dispatcher.dispatch(UserSearchActions.ReceivedLocalResult(local))
                }
                val result = k2ApiRepository.searchUsers(query.trim())
                if (result is Success) {
                    // A null value caches an empty list, but the dispatched action still carries
                    // null, which the reducer turns into a null list.
                    userRepository.users = result.value ?: listOf()
                    dispatcher.dispatch(UserSearchActions.ReceivedUserSearchResult(result.value))
                    logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.userSearch, DevLoggingStandard.succeeded))

                } else if (result is Failure) {
                    // If cached users are already on screen, the reducer keeps them and drops this
                    // error.
                    dispatcher.dispatch(UserSearchActions.UserSearchError(result.reason))
                    logger.logError(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.userSearch, DevLoggingStandard.failed))
                }
            }
        })
        return action
    }


    fun createSerialNumberAction(serialNumber: String, isRedirect: Boolean): Action<*> {

        val action = AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            executor.execute {
                val task = userInboxRepo.findTask(serialNumber)
                // The found task is dispatched as returned, together with the flag, for
                // createItemAction to read later.
                dispatcher.dispatch(UserSearchActions.TaskExtractedForUserSearch(task, isRedirect))
            }
        })
        return action
    }
}
