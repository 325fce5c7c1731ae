/*
 * Connects the store to the data setup screen. It registers itself as the listener for
 * DataSetupState when it is constructed, and it renders each new state to the attached view. It
 * also turns each action from the view into an async action built by DataSetupConsumer and
 * dispatches it. Rendering checks shouldGoBack first, then doneLoadingData, then retry and loading
 * or error, so a state with several flags set shows only the first one that matches.
 */
package com.k2.domain.features.datasetup

import com.k2.domain.Component
import com.k2.domain.other.InMemoryCache
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store

class DataSetupComponent @Inject constructor(
    private val store: Store,
    private val dataSetupConsumer: DataSetupConsumer
) : Component<DataSetupView>, Listener<DataSetupState>
{
    /**
     * This stays null until attachView is called, and updates that arrive before then are dropped
     * by the safe calls.
     */
    private var view: DataSetupView? = null

    init {
        store.addListener(DataSetupState::class.java, this)
    }

    override fun update(state: DataSetupState) {
        if(state.shouldGoBack) {
            view?.close()
        } else if (state.doneLoadingData) {
            // Sets a shared cache flag before the view is told that loading is done.
            InMemoryCache.instance.draftSaved = true
            view?.onDoneLoading()
        } else {
            // After RequestRetryInit, isLoading is false, so the retry prompt is followed by
            // showError, which may receive a null message.
            if(state.requestRetry) {
                view?.showRetry()
            }
            if(state.isLoading) {
                view?.showLoading()
            } else {
                view?.showError(state.errorMessage)
            }
        }
    }

    fun attachView(view: DataSetupView) {
        this.view = view
    }

    fun handleAction(action: Action<*>) {
        // Any action not listed here is ignored.
        when(action) {
            DataSetupActions.Init.instance -> {
                store.dispatch(dataSetupConsumer.createStartupAction())
            }
            DataSetupActions.Canceled.instance -> {
                store.dispatch(dataSetupConsumer.createCancelAction())
            }
            DataSetupActions.BackClicked.instance -> {
                // The view shows its going-back progress first, then data clearing is dispatched.
                view?.showGoingBackProgress()
                store.dispatch(dataSetupConsumer.createBackClickedAction())
            }
            DataSetupActions.RetryInit.instance -> {
                // A retry runs the startup action with isRetry set, which gives a longer timeout
                // and a forced refresh.
                store.dispatch(dataSetupConsumer.createStartupAction(true))
            }
        }
    }
}
