/*
 * Builds the async Suas actions that produce About items. A first load builds them straight from
 * AboutItemBuilder, while a reload waits for ServerSettingsSynchronizer's callback. Results reach
 * the store only through the dispatcher, as AboutDetailsLoaded or AboutLoadError.
 */
package com.k2.domain.features.about

import com.k2.domain.features.about.AboutActions.AboutDetailsLoaded
import com.k2.domain.features.about.AboutActions.AboutLoadError
import com.k2.domain.features.server.settings.ServerSettingsSynchronizer
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware

class AboutConsumer @Inject constructor(
        private val itemBuilder: AboutItemBuilder,
        private val serverSettingsSynchronizer: ServerSettingsSynchronizer
) {

    fun loadAboutDetails(): Action<*> {
        // The builder runs only when the middleware executes this async action, not when this
        // method is called.
        return AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            dispatcher.dispatch(AboutDetailsLoaded(itemBuilder.buildAboutDetails()))
        })
    }

    // Refreshes the server settings first, then rebuilds the items or reports the failure.
    fun reloadAboutDetails(): Action<*> {
        return AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
            serverSettingsSynchronizer.refreshAboutDetails({ loadSuccess ->
                when {
                    loadSuccess                 -> dispatcher.dispatch(AboutDetailsLoaded(itemBuilder.buildAboutDetails()))
                    loadSuccess.not() -> dispatcher.dispatch(AboutLoadError)
                }
            })
        })
    }
}
