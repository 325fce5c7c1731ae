/*
 * Turns data setup actions into updated copies of DataSetupState and returns null for any other
 * action. Each case changes only the flags that its action affects, so other values carry over
 * from the earlier state.
 */
package com.k2.domain.features.datasetup

import zendesk.suas.Action
import zendesk.suas.Reducer

class DataSetupReducer : Reducer<DataSetupState>() {
    override fun getInitialState(): DataSetupState {
        return DataSetupState()
    }

    override fun reduce(state: DataSetupState, action: Action<*>): DataSetupState? {
        return when(action) {
            DataSetupActions.Init.instance -> {
                // Init resets every flag except shouldGoBack and clears any earlier error.
                state.copy(isLoading = true, errorMessage = null, doneLoadingData = false, requestRetry = false)
            }
            is DataSetupActions.StartupCallFailed -> {
                // A failure leaves doneLoadingData and requestRetry as they were.
                state.copy(isLoading = false, errorMessage = action.reason)
            }
            is DataSetupActions.StartupCallSuccess -> {
                state.copy(doneLoadingData = true, requestRetry = false)
            }
            is DataSetupActions.RequestRetryInit -> {
                state.copy(isLoading = false, requestRetry = true)
            }
            DataSetupActions.BackClicked.instance -> {
                // The retry prompt is cleared so the component's update takes the close path.
                state.copy(shouldGoBack = true, requestRetry = false)
            }
            else -> null
        }
    }
}
