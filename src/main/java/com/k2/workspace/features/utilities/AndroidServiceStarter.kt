/*
 * Turns domain service requests into Android service calls: the caching service starts only while
 * CachingStateHolder.flag is false and stops only while it is true, and stop ignores every other
 * service.
 */
package com.k2.workspace.features.utilities

import android.content.Context
import com.k2.domain.features.caching.CachingStateHolder
import com.k2.domain.other.ServiceStarter
import com.k2.domain.other.ServiceStarter.Services
import com.k2.workspace.features.caching.FormCachingService
import com.k2.workspace.features.outbox.FormSubmitSyncService
import javax.inject.Inject

class AndroidServiceStarter @Inject constructor(private val context: Context) : ServiceStarter  {
	override fun start(service: Services) {
		if (service == Services.CachingService) {
			if(!CachingStateHolder.flag) {
				FormCachingService.startService(context)
			}
		}
		else if (service is Services.WebViewSyncService) {
			// Each sync request carries its own URL, item id and draftDto, whose data and id are
			// forwarded here.
			FormSubmitSyncService.start(
				context,
				service.url,
				service.draftDto.draftData,
				service.draftDto.id,
				service.itemId
			)
		}
	}

	override fun stop(service: Services) {
		if (service == Services.CachingService) {
			if(CachingStateHolder.flag) {
				FormCachingService.stopService(context)
			}
		}

	}
}
