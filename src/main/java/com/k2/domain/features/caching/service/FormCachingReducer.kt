/*
 * Maps each caching result action to the matching CachingState, replacing the previous state
 * entirely. The component's update then turns that state into one call on the view.
 */
package com.k2.domain.features.caching.service

import com.k2.domain.features.caching.service.CachingActions.CacheForm
import com.k2.domain.features.caching.service.CachingActions.CachingError
import com.k2.domain.features.caching.service.CachingActions.FormCachedSuccessfully
import com.k2.domain.features.caching.service.CachingActions.NoMoreFormsToCache
import zendesk.suas.Reducer

class FormCachingReducer : Reducer<FormCachingState>() {

    override fun getInitialState(): FormCachingState {
        return FormCachingState()
    }

    override fun reduce(currentState: FormCachingState, action: zendesk.suas.Action<*>): FormCachingState? {
        // Any other action returns null, which Suas treats as no change to this state.
        return when (action) {
            is NoMoreFormsToCache -> currentState.withCachingState(CachingState.NoMoreFormsToCache)
            is CacheForm -> currentState.withCachingState(CachingState.CacheForm(action.formUrl))
            is FormCachedSuccessfully -> currentState.withCachingState(CachingState.OnFormCacheSuccess(action.formUrl))
            is CachingError -> currentState.withCachingState(CachingState.OnFormCacheError(action.formUrl, action.isFatalError))
            else -> null
        }

    }

}
