/*
 * Maps each LaunchActions navigation action to the matching LaunchState inside LaunchBaseState.
 */
package com.k2.domain.features.launch

import zendesk.suas.Action
import zendesk.suas.Reducer

class LaunchReducer : Reducer<LaunchBaseState>() {
    override fun getInitialState(): LaunchBaseState {
        return LaunchBaseState()
    }

    override fun reduce(state: LaunchBaseState, action: Action<*>): LaunchBaseState? {

        val newState: LaunchState
        when(action){
            is LaunchActions.OnStartup -> {
                // OnStartup replaces the whole state with a fresh LaunchBaseState, discarding any
                // navigation state left from an earlier launch.
                return getInitialState()
            }
            is LaunchActions.LoadInboxActivity -> {
                newState = LaunchState.LoadInboxActivity
            }
            is LaunchActions.LoadLoginActivity -> {
                newState = LaunchState.LoadLoginActivity(action.intentData)
            }
            is LaunchActions.LoadServerChangeActivity -> {
                newState = LaunchState.LoadServerChangeActivity
            }
            is LaunchActions.LoadTaskFormActivity -> {
                newState = LaunchState.LoadTaskFormActivity
            }
            is LaunchActions.FinishLaunchActivity -> {
                newState = LaunchState.FinishLaunchActivity
            }
            is LaunchActions.ShowSignOutDialog -> {
                newState = LaunchState.ShowSignOutDialog(action.serverUrl, action.message)
            }
            is LaunchActions.LoadLoginWithError -> {
                newState = LaunchState.LoadLoginWithError(action.title, action.message)
            }
            is LaunchActions.LoadInboxWithError -> {
                newState = LaunchState.LoadInboxWithError(action.title, action.message)
            }
            else -> {
                // Returning null tells Suas that this reducer leaves the state unchanged for any
                // action not listed above.
                return null
            }
        }

        // Only launchState is replaced; copy keeps every other field of the current state.
        return  state.copy(launchState = newState)
    }
}
