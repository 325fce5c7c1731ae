/*
 * Defines the Suas actions for the caching overview screen. View intents go into
 * CachingOverviewComponent.dispatchAction, which turns most of them into consumer calls, and
 * GotCachingData carries loaded results that CachingOverviewReducer folds into state. Each
 * action's type string is the simple name of its own class.
 */
package com.k2.domain.features.caching.overview

import zendesk.suas.Action

class CachingOverviewActions {

  /**
   * When true, the component requests data with the Failed filter instead of passing no filter.
   */
  data class CachingOverviewLoad(val startWithErrorFilter: Boolean = false) :
    Action<Unit>(CachingOverviewLoad::class.java.simpleName)

  data class GotCachingData(
    val cachedData: List<CachingOverviewItem>?,
    val searchQuery: String?,
    val filter: CachingOverviewFilters
  ) :
    Action<Unit>(GotCachingData::class.java.simpleName)

  /**
   * Actions without fields are objects, so the component and reducer match them by equality rather
   * than by type.
   */
  object ShouldClearCache : Action<Unit>(ShouldClearCache::class.java.simpleName)

  data class ItemMoved(val movedData: List<CachingOverviewItem>) :
    Action<Unit>(ItemMoved::class.java.simpleName)

  data class RetryItem(val item: CachingOverviewItem) :
    Action<Unit>(RetryItem::class.java.simpleName)

  data class UserSearch(val searchQuery: String) :
    Action<Unit>(UserSearch::class.java.simpleName)

  data class UserFiltered(val filter: CachingOverviewFilters) :
    Action<Unit>(UserFiltered::class.java.simpleName)

  object OnSearchOpened :
    Action<Unit>(OnSearchOpened::class.java.simpleName)

  object OnSearchClosed :
    Action<Unit>(OnSearchClosed::class.java.simpleName)

  /**
   * Both the started and stopped caching events lead to the same plain data refresh.
   */
  object CachingStartedEventReceived : Action<Unit>(
    CachingStartedEventReceived::class.java.simpleName
  )

  object CachingStoppedEventReceived :
    Action<Unit>(CachingStoppedEventReceived::class.java.simpleName)

  object CancelCurrentProcessingItem : Action<Unit>(
    CancelCurrentProcessingItem::class.java.simpleName
  )

  object RequestCachingStart : Action<Unit>(
    RequestCachingStart::class.java.simpleName
  )
}
