/*
 * Starts or stops background services chosen from a sealed set: an argument-free caching service,
 * or a sync service carrying URL, item id and draft.
 */
package com.k2.domain.other

import com.k2.domain.data.PendingDraftDTO

interface ServiceStarter {

    sealed class Services {
        object CachingService : Services()
        data class WebViewSyncService(
            val url: String,
            val itemId: String,
            val draftDto: PendingDraftDTO,
        ) : Services()
    }

    fun start(services: Services)
    fun stop(services: Services)
}
