/*
 * Connects the caching overview view to the Suas store. dispatchAction turns view actions into
 * store dispatches, mostly built by the consumer, or starts the caching service. The store then
 * calls update with each new CachingOverviewState, and renderState maps that state onto the
 * toolbar and the list. The subscription is created at construction, and attachView and detachView
 * re-add and remove it.
 */
package com.k2.domain.features.caching.overview

import com.k2.domain.Component
import com.k2.domain.other.ServiceStarter
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class CachingOverviewComponent @Inject constructor(
  private val store: Store,
  private val consumer: CachingOverviewConsumer,
  private val serviceStarter: ServiceStarter
) : Listener<CachingOverviewState>, Component<CachingOverviewView> {

  private var view: CachingOverviewView? = null
  private var subscription: Subscription? = store.addListener(CachingOverviewState::class.java, this)
  /**
   * Starts at All and is overwritten from state.filterState on every render, so getFilters reports
   * the last rendered filter.
   */
  private var filters: CachingOverviewFilters = CachingOverviewFilters.All

  fun getFilters() = filters

  /**
   * Object actions are compared with ==, and data-class actions are matched by type. Any action
   * that matches no branch is silently ignored.
   */
  fun dispatchAction(action: Action<out Any?>) {
    when {
      action == CachingOverviewActions.CancelCurrentProcessingItem -> {
        store.dispatch(consumer.cancelCurrentProcessingItem())
      }
      action == CachingOverviewActions.ShouldClearCache -> {
        store.dispatch(consumer.shouldClearCache())
      }
      action is CachingOverviewActions.CachingOverviewLoad -> {
        // The initial load passes ignoreState = true. The filter is Failed when
        // startWithErrorFilter is set, otherwise null.
        store.dispatch(
          consumer.getCachingData(
            ignoreState = true,
            filters = if (action.startWithErrorFilter) CachingOverviewFilters.Failed else null
          )
        )
      }
      action == CachingOverviewActions.CachingStartedEventReceived || action == CachingOverviewActions.CachingStoppedEventReceived -> {
        store.dispatch(consumer.getCachingData())
      }
      action is CachingOverviewActions.UserSearch -> {
        store.dispatch(
          consumer.getCachingData(
            action.searchQuery
          )
        )
      }
      action is CachingOverviewActions.UserFiltered -> {
        store.dispatch(
          consumer.getCachingData(
            filters = action.filter
          )
        )
      }
      action is CachingOverviewActions.ItemMoved -> {
        store.dispatch(consumer.itemMoved(action.movedData))
      }
      action is CachingOverviewActions.RetryItem -> {
        store.dispatch(consumer.retryItem(action.item))
      }
      action == CachingOverviewActions.RequestCachingStart -> {
        // Starts the caching service and dispatches nothing to the store.
        serviceStarter.start(ServiceStarter.Services.CachingService)
      }
      action == CachingOverviewActions.OnSearchOpened || action == CachingOverviewActions.OnSearchClosed -> {
        // Search open and close go to the reducer unchanged to toggle searchIsOpen.
        store.dispatch(action)
      }
    }
  }

  override fun update(state: CachingOverviewState) {
    renderState(state)
  }

  fun setView(view: CachingOverviewView) {
    this.view = view
  }

  /**
   * False only when the data is null or empty and the query is null or blank. For example, an
   * empty list with the query "abc" gives true, so search and clear cache stay available.
   */
  private fun hasContent(state: CachingOverviewState) = !(state.cachedData.isNullOrEmpty() && state.searchQuery.isNullOrBlank())

  fun renderState(state: CachingOverviewState) {
    // Any progress dialog is dismissed on each render unless the clear-cache message flag is set.
    if (!state.clearCacheMessageShown) {
      view?.dismissProgressDialog()
    }
    // Keeps items that failed, were cached or are currently processing. The filter button is
    // enabled only if any remain and search is closed.
    val hasData = state.cachedData?.filter {
      it.failedDate != null || it.cachedDate != null || it.state == States.CurrentlyProcessing
    }
    filters = state.filterState
    view?.updateToolbar(
      DownloadsFragmentToolbarState(
        searchVisible = (!state.searchIsOpen && hasContent(state)) || state.filterState != CachingOverviewFilters.All,
        filterEnabled = !state.searchIsOpen && (!hasData.isNullOrEmpty()),
        clearCacheEnabled = hasContent(state),
        overviewFilters = filters
      )
    )
    // Empty data with no query and the All filter means nothing to download; empty data in any
    // other case means no results.
    when {
      !state.cachedData.isNullOrEmpty() -> {
        view?.showItems(state.cachedData)
      }
      state.searchQuery.isNullOrBlank() && state.filterState == CachingOverviewFilters.All -> {
        view?.showNothingToDownload()
      }
      else -> {
        view?.showNoResults()
      }
    }
  }

  fun attachView(view: CachingOverviewView) {
    // An existing view is kept. Only setView replaces it unconditionally.
    if (this.view == null) {
      this.view = view
    }
    subscription?.addListener()
  }

  fun detachView() {
    // Clearing the view makes later renders draw nothing.
    this.view = null
    subscription?.removeListener()
  }
}
