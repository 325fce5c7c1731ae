/*
 * Turns caching status actions into the CachingStatus held by CachingStatusBaseState, replacing
 * only that field.
 */
package com.k2.domain.features.lifecycle.caching

import zendesk.suas.Action
import zendesk.suas.Reducer

class CachingStatusReducer : Reducer<CachingStatusBaseState>() {
    override fun getInitialState(): CachingStatusBaseState {
        return CachingStatusBaseState()

    }

    /**
     * Stopped, dismissed and hide actions all become HideCachingView, and
     * OnCachingStatusUpdated(3, 5) becomes UpdateCachingStatus(3, 5). Any other action returns
     * null, which Suas treats as no state change.
     */
    override fun reduce(state: CachingStatusBaseState, action: Action<*>): CachingStatusBaseState? {
        val cachingStatus = when (action) {

            is CachingStatusActions.HideCachingMiniView,
            is CachingStatusActions.OnCachingStopped,
            is CachingStatusActions.OnDismissClicked -> CachingStatus.HideCachingView

            is CachingStatusActions.OnCachingStatusUpdated -> CachingStatus.UpdateCachingStatus(
                action.validCachedForms,
                action.totalFormsToCacheSize
            )

            is CachingStatusActions.OnCachingStoppedWithErrors -> CachingStatus.DisplayCacheErrorCount(action.cachingErrorsCount)

            else -> return null
        }

        return state.copy(cachingStatus = cachingStatus)
    }
}
