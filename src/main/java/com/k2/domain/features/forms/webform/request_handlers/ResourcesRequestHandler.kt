/*
 * Serves static runtime resources, such as content, styles and images, from the local response
 * cache. handle passes the request URL to loadLocalResponse. That method looks in
 * CacheResponseRepository only when the URL contains one of the known /Runtime/ path markers. A
 * cache hit is returned with true, while a non-resource URL or a miss returns null with false.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger

import javax.inject.Inject

class ResourcesRequestHandler @Inject constructor(
        val cachingRepo: CacheResponseRepository,
    val logger: Logger
) : WebFormRequestHandler {

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper? {
        return loadLocalResponse(webFormRequestContext.requestUrl)
    }

    private fun isResourceUrl(url: String): Boolean {
        // These are plain case-sensitive substring tests. Markers ending in "." match any suffix
        // after the name, and any marker may appear anywhere in the URL, including the query.
        return url.contains("/Runtime/Content/") || url.contains("/Runtime/Styles/") || url.contains("/Runtime/Utilities/")
                || url.contains("/Runtime/Image.") || url.contains("/Runtime/SharedResources.") || url.contains("/Runtime/CombinedResource.")
                || url.contains("/Runtime/UserResources.") || url.contains("/Runtime/AnonymousResources.")
                || url.contains("/Runtime/JsonResources.") || url.contains("/Runtime/WebResource.")
    }

    fun loadLocalResponse(requestUrl: String): WebFormResponseWrapper? {
        if (!isResourceUrl(requestUrl)) {
            return WebFormResponseWrapper(null, false)
        }
        // The full URL, query included, is what gets looked up, with null as the second argument.
        val cachedResponse = cachingRepo.findResponse(requestUrl, null)
        if (cachedResponse != null) {
            log("Local response found for resource with url $requestUrl")
            return WebFormResponseWrapper(cachedResponse, true)
        }
        log("No local response found for resource with url $requestUrl")
        return WebFormResponseWrapper(null, false)
    }

    private fun log(message: String) {
        logger.logDebug(
            String.format(
                DevLoggingStandard.requestPipeline,
                ResourcesRequestHandler::class.java.simpleName
            ), message
        )
    }
}
