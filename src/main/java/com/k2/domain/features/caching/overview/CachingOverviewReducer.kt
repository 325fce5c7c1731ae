/*
 * Folds caching overview actions into CachingOverviewState. GotCachingData replaces the data,
 * query and filter, ShouldClearCache sets the clear-cache flag, and the search actions toggle
 * searchIsOpen. Any other action returns null, which Suas treats as leaving the state unchanged.
 */
package com.k2.domain.features.caching.overview

import zendesk.suas.Action
import zendesk.suas.Reducer

class CachingOverviewReducer : Reducer<CachingOverviewState>() {

  override fun getInitialState(): CachingOverviewState {
    return CachingOverviewState()
  }

  override fun reduce(state: CachingOverviewState, action: Action<*>): CachingOverviewState? {
    return when (action) {
      is CachingOverviewActions.ShouldClearCache ->
        state.copy(
          clearCacheMessageShown = true
        )
      is CachingOverviewActions.GotCachingData -> {
        // Resetting clearCacheMessageShown lets the next render dismiss the progress dialog.
        state.copy(
          cachedData = action.cachedData,
          searchQuery = action.searchQuery,
          filterState = action.filter,
          clearCacheMessageShown = false
        )
      }
      CachingOverviewActions.OnSearchOpened -> {
        state.copy(
          searchIsOpen = true
        )
      }
      CachingOverviewActions.OnSearchClosed -> {
        state.copy(
          searchIsOpen = false
        )
      }
      else -> null
    }
  }
}
