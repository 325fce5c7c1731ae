/*
 * Fills the injected fields of two caching-related services and one activity. It lists no modules,
 * so their dependencies must come from its parent component.
 */
package com.k2.workspace.injection

import com.k2.workspace.features.caching.FormCachingService
import com.k2.workspace.features.caching.overview.CachingOverviewActivity
import com.k2.workspace.features.outbox.FormSubmitSyncService

import dagger.Subcomponent

@Subcomponent
interface CachingInjectionComponent {

    fun inject(formCachingService: FormCachingService)
    fun inject(cachingOverviewActivity: CachingOverviewActivity)
    fun inject(formSubmitSyncService: FormSubmitSyncService)

}
