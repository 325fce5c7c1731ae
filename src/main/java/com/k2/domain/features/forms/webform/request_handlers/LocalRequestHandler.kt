/*
 * Decides whether a web form request can be answered from CacheResponseRepository and, if so,
 * returns the cached response. Form page URLs containing /Runtime/Runtime/Form/ are looked up by
 * their draft-stripped URL with form parameters added. They are served only while the device is
 * offline, and the page is first switched to _runtimeMode offline. AjaxCall.ashx requests come
 * from the cache only when offline, and any other URL is served whenever the cache holds it. A
 * request that cannot be served gets an empty WebFormResponseWrapper.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.drafts.DraftsHelper
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.other.utils.addFormParameters
import javax.inject.Inject

class LocalRequestHandler @Inject constructor(
        private val cachingRepo: CacheResponseRepository,
        private val logger: Logger,
        private val networkInfo: NetworkInfo) : WebFormRequestHandler {

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper? {
        if (!canServeFromCache(webFormRequestContext))
            return WebFormResponseWrapper()

        return if (webFormRequestContext.requestUrl.contains("/Runtime/Runtime/Form/")) {
            serveOfflineForm(webFormRequestContext)
        } else {
            serveCachedResponse(webFormRequestContext)
        }
    }

    private fun logInfo(message: String) {
        logger.logDebug(
            String.format(
                DevLoggingStandard.requestPipeline,
                LocalRequestHandler::class.java.simpleName
            ), message
        )
    }

    private fun canServeFromCache(context: WebFormRequestContext): Boolean {
        val url = context.requestUrl

        // The lookup key here matches the one serveOfflineForm builds, the stripped URL with form
        // parameters added.
        if (url.contains("/Runtime/Runtime/Form/")) {
            if (networkInfo.isOnline())
                return false

            val strippedUrl = DraftsHelper.instance.stripDraftId(context.requestUrl)
            val formUrl = strippedUrl.addFormParameters()

            return cachingRepo.contains(formUrl, context.ajaxRequestContents?.body)
        }

        // If device is online, AjaxCall requests are not served from cache.
        if (networkInfo.isOnline() && url.endsWith("AjaxCall.ashx", true))
            return false

        return cachingRepo.contains(url, context.ajaxRequestContents?.body)
    }

    private fun serveCachedResponse(context: WebFormRequestContext): WebFormResponseWrapper {
        val formUrl = DraftsHelper.instance.stripDraftId(context.requestUrl)
        // Requests without Ajax contents are looked up with an empty body.
        val ajaxBody = context.ajaxRequestContents?.body ?: ""
        val response = cachingRepo.findResponse(formUrl, ajaxBody)

        // This command is sent whether or not a response was found.
        context.runtimeCallback.invoke(WebFormRuntimeCommands.ResetAjaxAndFormContents)

        return if (response != null) {
            logInfo("Extracted local response with url $formUrl")
            WebFormResponseWrapper(response, true)
        } else {
            logInfo("Failed to extract local response with url $formUrl")
            WebFormResponseWrapper()
        }
    }

    private fun serveOfflineForm(context: WebFormRequestContext): WebFormResponseWrapper {
        val formUrl = DraftsHelper.instance.stripDraftId(context.requestUrl)
        // The copied context carries the form-parameter URL, and serveCachedResponse strips the
        // draft id from it again before the lookup.
        val updatedContext = context.copy(requestUrl = formUrl.addFormParameters())

        // The page's mode flag is set to offline before the cached form is returned.
        context.runtimeCallback.invoke(WebFormRuntimeCommands.ExecuteJavaScript("_runtimeMode=\"offline\""))

        return serveCachedResponse(updatedContext)
    }
}
