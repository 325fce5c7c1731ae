/*
 * Suas actions for the caching status mini view, each typed by its own class name string.
 * CachingStatusComponent.onAction turns the four view-related actions into a status request, and
 * handles OnDismissClicked by cancelling the delayed hide and dispatching a dismissal.
 */
package com.k2.domain.features.lifecycle.caching

import zendesk.suas.Action

class CachingStatusActions {
    data class OnCachingStatusViewAttached(val isCachingServiceRunning: Boolean, val viewingDownloads: Boolean) : Action<Unit>(OnCachingStatusViewAttached::class.java.toString())
    data class OnUpdateCachingStatusView(val isCachingServiceRunning: Boolean, val viewingDownloads: Boolean) : Action<Unit>(OnUpdateCachingStatusView::class.java.toString())
    data class OnItemAddedToCachingQueue(val isCachingServiceRunning: Boolean, val viewingDownloads: Boolean) : Action<Unit>(OnItemAddedToCachingQueue::class.java.toString())
    /**
     * onAction does not handle this action, HideCachingMiniView or OnCachingStoppedWithErrors; its
     * else branch returns without dispatching.
     */
    data class OnCachingStatusUpdated(val validCachedForms: Int, val totalFormsToCacheSize: Int) : Action<Unit>(OnCachingStatusUpdated::class.java.toString())
    data class OnCachingStopped(val viewingDownloads: Boolean) : Action<Unit>(OnCachingStopped::class.java.toString())
    object HideCachingMiniView : Action<Unit>(HideCachingMiniView::class.java.toString())
    data class OnCachingStoppedWithErrors(val cachingErrorsCount: Int) : Action<Unit>(OnCachingStoppedWithErrors::class.java.toString())
    object OnDismissClicked : Action<Unit>(OnDismissClicked::class.java.toString())
}
