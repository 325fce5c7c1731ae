/*
 * Connects an AboutView to the Suas store by listening for AboutState changes and routing load and
 * reload actions through AboutConsumer. Those async actions feed results back into the store.
 * Updates that arrive while no view is set are dropped by the null-safe calls.
 */
package com.k2.domain.features.about

import com.k2.domain.Component
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class AboutComponent @Inject constructor(val store: Store, private val consumer: AboutConsumer) : Listener<AboutState>, Component<AboutView> {

    /**
     * Registered at construction, so updates can arrive before attachView; detachView and
     * attachView pause and resume this one subscription.
     */
    private val subscription: Subscription? = store.addListener(AboutState::class.java, this)

    private var view: AboutView? = null

    fun detachView() {
        view = null
        subscription?.removeListener()
    }

    fun attachView(view: AboutView) {

        // An already attached view is kept; only setView replaces it unconditionally.
        if (this.view == null) {
            this.view = view
        }

        subscription?.addListener()

    }

    override fun update(state: AboutState) {
        // A load error wins over items, so stale items are not shown while hasError is set.
        if (state.hasError) {
            view?.showError()
        } else {
            view?.let {
                it.showAboutItems(state.aboutValues)
            }
        }
    }

    fun handleAction(action: Action<*>) {

        // Actions other than AboutLoad and AboutReload are ignored here.
        when (action) {
            AboutActions.AboutLoad -> store.dispatch(consumer.loadAboutDetails())
            AboutActions.AboutReload -> store.dispatch(consumer.reloadAboutDetails())
        }

    }

    fun setView(view: AboutView) {
        this.view = view
    }
}
