/*
 * Builds async actions through AsyncMiddleware for starting up, cancelling and going back. Each
 * one runs work and then dispatches the result actions that DataSetupReducer turns into state. The
 * startup action first dispatches Init and then fetches with a timeout of 30, or 240 on a retry.
 * It maps success to StartupCallSuccess, a TimeOut failure to RequestRetryInit, and any other
 * failure to StartupCallFailed with a generic message.
 */
package com.k2.domain.features.datasetup

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.SignOutDataService
import com.k2.domain.other.utils.StringAtm
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware

class DataSetupConsumer @Inject constructor(
    private val startupDataFetcher: StartupDataFetcher,
    private val stringAtm: StringAtm,
    private val signOutDataService: SignOutDataService,
    private val delayedExecutor: DelayedExecutor
) {
    fun createBackClickedAction(): Action<*> {
        val startupAction: Action<*> = AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            signOutDataService.clearAllData()
            // BackClicked is dispatched 5 seconds after the data is cleared; the reducer then sets
            // shouldGoBack, and the component closes the view.
            delayedExecutor.executeDelayed(TimeUnit.SECONDS, 5) {
                dispatcher.dispatch(DataSetupActions.BackClicked.instance)
            }
        })
        return startupAction
    }

    fun createStartupAction(isRetry: Boolean = false): Action<*> {
        val startupAction = AsyncMiddleware.create(AsyncAction { dispatcher, state ->
            val timeout = if(isRetry) {
                240L
            } else {
                30L
            }
            // Init is dispatched before the fetch, so the reducer clears the old error and retry
            // flags while loading.
            dispatcher.dispatch(DataSetupActions.Init.instance)

            startupDataFetcher.fetchStartupData(timeout, forceRefresh = isRetry) { result: Result<Unit, FetchResult> ->
                when (result) {
                    is Success -> dispatcher.dispatch(DataSetupActions.StartupCallSuccess.instance)
                    is Failure -> {
                        // Only a timeout offers a retry; an UnknownError or any other reason
                        // becomes a plain error message.
                        if(result.reason is FetchResult.TimeOut) {
                            dispatcher.dispatch(DataSetupActions.RequestRetryInit.instance)
                        } else {
                            dispatcher.dispatch(DataSetupActions.StartupCallFailed(stringAtm.genericErrorMessage()))
                        }
                    }
                }
            }
        })
        return startupAction
    }

    fun createCancelAction(): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            dispatcher.dispatch(DataSetupActions.StartupCallFailed(stringAtm.startupCanceledMessage()))
            startupDataFetcher.cancelFetch()
        })
    }
}
