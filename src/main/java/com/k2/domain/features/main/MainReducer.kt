/*
 * Reduces main-screen actions into BaseMainState, the state MainComponent listens to. Each handled
 * action yields a copy of the old state in which only mainState or only startupState changes, so
 * the other field keeps its value. The first matching branch wins. Actions this reducer does not
 * handle return null, which tells the store that this state is unchanged.
 */
package com.k2.domain.features.main

import zendesk.suas.Action
import zendesk.suas.Reducer

class MainReducer : Reducer<BaseMainState>() {

    /**
     * Starts from BaseMainState's default values.
     */
    override fun getInitialState(): BaseMainState {
        return BaseMainState()
    }

    override fun reduce(oldState: BaseMainState, action: Action<*>): BaseMainState? {
        when {
            // Tap actions carry their toolbar title into the matching state, and update passes
            // that title to the view's show method.
            action is MainActions.InboxTapped -> return oldState.copy(mainState = MainState.InboxTapped(action.toolbarTitle))
            action is MainActions.AppFormsTapped -> return oldState.copy(mainState = MainState.AppFormsTapped(action.toolbarTitle))
            action is MainActions.OutboxTapped -> return oldState.copy(mainState = MainState.OutboxTapped(action.toolbarTitle))
            action is MainActions.DraftsTapped -> return oldState.copy(mainState = MainState.DraftsTapped(action.toolbarTitle))
            action is MainActions.DownloadsTapped -> return oldState.copy(mainState = MainState.DownloadsTapped(action.toolbarTitle))
            action is MainActions.DraftsCompletedTapped -> return oldState.copy(mainState = MainState.DraftsCompletedTapped(action.toolbarTitle))
            action is MainActions.UriTapped -> return oldState.copy(mainState = MainState.UriTapped(action.navLinkName, action.uri))
            // FoundUnsavedData leads to a confirmation dialog, while NoUnsavedDataFound signs out
            // after 300 ms without asking.
            action == MainActions.FoundUnsavedData -> return oldState.copy(mainState = MainState.ConfirmLogout)
            action == MainActions.NoUnsavedDataFound -> return oldState.copy(mainState = MainState.LogOutWithDelay)
            action == MainActions.LogoutConfirmed -> return oldState.copy(mainState = MainState.LogOutImmediately)
            action == MainActions.LogoutCancelled -> return oldState.copy(mainState = MainState.LogOutCancelled)
            action == MainActions.StartCachingService -> return oldState.copy(mainState = MainState.StartCachingService)
            action == MainActions.StartSyncService -> return oldState.copy(mainState = MainState.StartSyncService)
            action == MainActions.SyncServiceProcessing -> return oldState.copy(mainState = MainState.SyncServiceProcessing)
            action is MainActions.SyncServiceStopped -> return oldState.copy(mainState = MainState.SyncServiceStopped(action.lastSyncedDate))
            // Clears the one-shot navigation state so that later updates do not show the same
            // screen again.
            action == MainActions.NavigationPerformed -> return oldState.copy(mainState = MainState.None)
            action == StartupActions.DoneRetrievingStartupData -> return oldState.copy(startupState = StartupState.RetrievedSettingsAndWorkspaces)
            action == StartupActions.GotDeepLinkRelatedData -> return oldState.copy(startupState = StartupState.GotDeepLinkRelatedData)
            // MainComponent ignores this step, which ends its startup handling.
            action == StartupActions.DoneWithStartup -> return oldState.copy(startupState = StartupState.DoneWithStartup)
            action is StartupActions.SelectWorkspaceLinkFromDeepLink -> return oldState.copy(startupState = StartupState.SelectWorkspaceLinkFromDeepLink(action.navLinkToSelect, action.workspaceWithLink))
            action is StartupActions.DisplayDeepLinkErrorDialog -> return oldState.copy(startupState = StartupState.DisplayDeepLinkErrorDialog(action.title,action.message))
            // A successful result keeps the same state object, so only a failure changes
            // mainState, to LockAppAuthFailed.
            action is MainActions.ExternalAuthResultReceived -> {
                if (action.authSuccessful) {
                    return oldState
                }
                return oldState.copy(mainState = MainState.LockAppAuthFailed)
            }
            else -> return null
        }
    }

}
