/*
 * Passes a web form request through the injected handlers in list order and returns the first
 * response marked as handled. Handlers that return null or an unmarked wrapper are skipped, and
 * their results are dropped. When no handler claims the request, an empty unhandled wrapper is
 * returned instead of null.
 */
package com.k2.domain.features.forms.webform

import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import java.io.IOException
import javax.inject.Inject

class WebFormRequestPipeline @Inject constructor(
        private val handlers: ArrayList<WebFormRequestHandler>,
        private val logger: Logger
) : WebFormRequestHandler {

    // The first handler that reports the request as handled supplies the response
    @Throws(IOException::class)
    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        logInfo("Handle Request : ${webFormRequestContext.requestUrl}")
        handlers.forEach {
            val responseWrapper = it.handle(webFormRequestContext)
            // A non-null wrapper is not enough: only the flag stops the loop, and later handlers
            // are then never called.
            if (responseWrapper?.wasHandledByRequestPipeline == true) {
                logDebug("Request handled with: ${it.javaClass.simpleName} on URL : ${webFormRequestContext.requestUrl}")
                return responseWrapper
            }
        }
        logInfo("Request not handled by pipeline : ${webFormRequestContext.requestUrl}")
        return WebFormResponseWrapper()
    }

    private fun logInfo(message: String) {
        logger.logDebug(DevLoggingStandard.onlineRequestHandler, message)
    }

    private fun logDebug(message: String) {
        logger.logInfo(DevLoggingStandard.onlineRequestHandler, message)
    }
}
