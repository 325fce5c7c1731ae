/*
 * Connects a Suas store to a caching status mini view. Incoming actions are passed to
 * CachingStatusConsumer, and the actions it returns are dispatched back to the store. Updates to
 * CachingStatusBaseState are then drawn on the view. The component subscribes to the store when it
 * is built, so after unbind it needs attach to receive updates again. An error count starts a
 * ten-second delayed executor that hides the view when it ends, and a dismiss click cancels that
 * timer.
 */
package com.k2.domain.features.lifecycle.caching

import com.k2.domain.Component
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.scopes.UserScope
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

@UserScope
class CachingStatusComponent @Inject constructor(
    private val store: Store,
    private var cachingStatusConsumer: CachingStatusConsumer,
    private var logger: Logger,
    private val delayedExecutor: DelayedExecutor
) : Component<CachingStatusView>, Listener<CachingStatusBaseState> {

    private var view: CachingStatusView? = null

    /**
     * Null after unbind; attach uses this to decide whether to subscribe again.
     */
    private var subscription: Subscription? = null

    init {
        subscription = store.addListener(CachingStatusBaseState::class.java, this)
        // The completion reads view only when it runs, so after unbind it hides nothing.
        delayedExecutor.setCompletion {
            logger.logDebug(
                DevLoggingStandard.cachingService,
                "Hiding Caching Status Mini View After Delay"
            )
            view?.hideCachingView()
        }
    }

    fun setView(view: CachingStatusView) {
        this.view = view
    }


    /**
     * Clears the listener and the view; attach later restores both.
     */
    fun unbind() {
        subscription?.removeListener()
        subscription = null
        view = null
    }

    /**
     * None falls to the else branch and leaves the view unchanged.
     */
    override fun update(state: CachingStatusBaseState) {
        val status = state.cachingStatus
        when (status) {
            is CachingStatus.HideCachingView -> {
                logger.logDebug(
                    DevLoggingStandard.cachingService,
                    "Hiding Caching Status Mini View"
                                )
                view?.hideCachingView()
            }
            is CachingStatus.UpdateCachingStatus -> {
                val validCachedForms = status.validCachedForms
                val totalFormsToCacheSize = status.totalFormsToCacheSize
                logger.logDebug(DevLoggingStandard.cachingService, "Updating Caching Status Mini View - Cached Forms: " + validCachedForms + ", Total Forms: " + totalFormsToCacheSize)
                view?.updateCachingStatus(validCachedForms, totalFormsToCacheSize)
            }
            is CachingStatus.DisplayCacheErrorCount ->{
                // The hide timer is scheduled before the count check, so a count of zero or less
                // shows no error but still hides the view ten seconds later.
                delayedExecutor.schedule(10, TimeUnit.SECONDS)
                val cachingErrorsCount = status.cachingErrorsCount
                logger.logDebug(DevLoggingStandard.cachingService, "Updating Caching Status Mini View - Errors: " + cachingErrorsCount)
                if (cachingErrorsCount == 1) {
                    view?.displaySingleError()
                } else if (cachingErrorsCount > 1) {
                    view?.displayErrorCount(cachingErrorsCount)
                }

            }
            else -> {}
        }

    }

    /**
     * An already set view is kept rather than replaced, so unbind must come first to switch views.
     */
    fun attach(view: CachingStatusView) {
        if (this.view == null) {
            setView(view)
        }
        if (subscription == null) {
            subscription = store.addListener(CachingStatusBaseState::class.java, this)
        }
    }

    /**
     * The four status actions only supply the two flags, and OnCachingStopped forces running to
     * false. Each of them ends in the single getCurrentCacheStatus dispatch below.
     */
    fun onAction(action: Action<*>) {
        var isCachingServiceRunning: Boolean
        var viewingDownloads: Boolean
        when (action) {
            is CachingStatusActions.OnCachingStatusViewAttached -> {
                isCachingServiceRunning = action.isCachingServiceRunning
                viewingDownloads = action.viewingDownloads
            }
            is CachingStatusActions.OnUpdateCachingStatusView -> {
                isCachingServiceRunning = action.isCachingServiceRunning
                viewingDownloads = action.viewingDownloads
            }
            is CachingStatusActions.OnItemAddedToCachingQueue -> {
                isCachingServiceRunning = action.isCachingServiceRunning
                viewingDownloads = action.viewingDownloads
            }
            is CachingStatusActions.OnCachingStopped -> {
                isCachingServiceRunning = false
                viewingDownloads = action.viewingDownloads
            }
            else -> {
                // Cancelling first stops the pending delayed hide from firing after the dismissal.
                if (action is CachingStatusActions.OnDismissClicked) {
                    delayedExecutor.cancel()
                    store.dispatch(cachingStatusConsumer.onCachingViewDismissed())
                }
                // Returning early keeps every other action away from the status dispatch.
                return
            }
        }
        store.dispatch(cachingStatusConsumer.getCurrentCacheStatus(isCachingServiceRunning, viewingDownloads))
    }


}
