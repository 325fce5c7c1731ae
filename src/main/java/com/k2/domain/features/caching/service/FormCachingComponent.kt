/*
 * Connects a Suas store to a caching view. Caching actions from the view go through dispatch,
 * which turns them into asynchronous consumer actions and sends them to the store. Each new
 * FormCachingState comes back through update as one call on the view. The store listener is added
 * at construction and added again by attach after unsubscribe; the view is set by attach or
 * replaceView and cleared by unsubscribe.
 */
package com.k2.domain.features.caching.service

import com.k2.domain.Component
import java.util.UUID
import javax.inject.Inject
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class FormCachingComponent @Inject
constructor(val store: Store, private val consumer: FormCachingConsumer) : Component<FormCachingServiceView>, Listener<FormCachingState> {

    private var view: FormCachingServiceView? = null
    private var subscription: Subscription? = null

    init {

        subscription = store.addListener(FormCachingState::class.java, this)
    }

    fun unsubscribe() {
        subscription?.removeListener()
        subscription = null
        view = null
    }

    override fun update(newState: FormCachingState) {
        // A non-fatal error is reported to the view as a cached form, so the run carries on, and
        // only a fatal error ends in onCachingFailed.
        when (val state = newState.cachingState) {
            is CachingState.CacheForm -> view?.cacheForm(state.formUrl)
            is CachingState.OnFormCacheError -> if (state.isFatalError) view?.onCachingFailed() else view?.onFormCached()
            is CachingState.OnFormCacheSuccess -> view?.onFormCached()
            CachingState.NoMoreFormsToCache -> view?.onNoMoreForms()
            CachingState.None -> {}
        }
    }

    fun dispatch(action: zendesk.suas.Action<*>) {
        when (action) {
            is CachingActions.StartCachingService -> {
                // Each start uses a fresh random id, which startCaching passes to clearById before
                // the first form is looked up.
                val cacheUuid = UUID.randomUUID()
                consumer.startCaching(cacheUuid)
                store.dispatch(consumer.getNextFormToCache())
            }
            CachingActions.GetNextFormToCache -> {
                store.dispatch(consumer.getNextFormToCache())
            }
            is CachingActions.FinishedCachingForm -> {
                store.dispatch(consumer.onFormFinishedCaching(action.formUrl, true, false))

            }
            is CachingActions.CachingError -> {
                store.dispatch(consumer.onFormFinishedCaching(action.formUrl, false, action.isFatalError))

            }
            CachingActions.StoppedCachingService -> consumer.clearCachingUuid()
        }
    }

    fun replaceView(view: FormCachingServiceView) {
        this.view = view
    }

    fun attach(view: FormCachingServiceView) {
        // attach keeps a view that is already set; replaceView is the way to swap it.
        if (this.view == null) {
            this.view = view
        }

        if (subscription == null) {
            subscription = store.addListener(FormCachingState::class.java, this)
        }

    }
}
