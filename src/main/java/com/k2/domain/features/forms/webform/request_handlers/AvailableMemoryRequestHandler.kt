/*
 * Answers the page's available-memory query. handle only matches the URL host and hands the
 * runtime a callback. The reply reaches the page through the JavascriptExecutor when the runtime
 * calls that callback, not through the returned wrapper.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.eclipsesource.json.JsonObject
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import java.net.URL
import javax.inject.Inject

/**
 * Handles requests whose URL host is "device.getavailablememory". The runtime measures the memory
 * and the page gets {"availableMemory": megabytes} back.
 */
class AvailableMemoryRequestHandler @Inject constructor(private val logger: Logger, private val javascriptExecutor: JavascriptExecutor) : WebFormRequestHandler {
    /**
     * Kept in lowercase because the request host is lowercased before the comparison.
     */
    private val expectedHost = "device.getavailablememory"

    private fun isAvailableMemoryRequest(context: WebFormRequestContext) : Boolean {
        return try {
            // Because of the lowercasing, a host of Device.GetAvailableMemory also matches. A URL
            // the java.net.URL constructor rejects yields false instead of throwing.
            URL(context.requestUrl).host.toLowerCase() == expectedHost
        } catch (ex: Exception) {
            false
        }
    }

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        return if(isAvailableMemoryRequest(webFormRequestContext)) {
            logger.logInfo(DevLoggingStandard.webview, DevLoggingStandard.getAvailableMemoryRequest)

            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.GetAvailableMemory { memory ->
                val payload = JsonObject()
                payload.add("availableMemory", memory)
                logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.getAvailableMemoryResponse, memory))

                javascriptExecutor.sendResult(payload, webFormRequestContext)
            })

            // True is returned without waiting for the callback and carries no body, since the
            // result goes back through sendResult.
            WebFormResponseWrapper(null, true)
        } else {
            WebFormResponseWrapper(null, false)
        }
    }
}
