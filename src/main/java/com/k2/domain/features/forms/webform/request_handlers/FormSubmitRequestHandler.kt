/*
 * Recognises page requests whose URL host is device.formsubmit, compared case-insensitively. On a
 * match it logs the request, sends the runtime a FormSubmitReceived command, then replies to the
 * page with {"response": "submit_received"} through javascriptExecutor and returns a wrapper with
 * true. All other requests return false.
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

class FormSubmitRequestHandler @Inject constructor(private val logger: Logger, private val javascriptExecutor: JavascriptExecutor) : WebFormRequestHandler {

    private val expectedHost = "device.formsubmit"

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        return if(isFormSubmitRequest(webFormRequestContext)) {
            logger.logInfo(DevLoggingStandard.webview, DevLoggingStandard.formSubmitReceived)

            // The runtime is notified before the page gets its acknowledgement.
            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.FormSubmitReceived)

            val payload = JsonObject()

            payload.add("response", "submit_received")

           javascriptExecutor.sendResult(payload,webFormRequestContext)

            WebFormResponseWrapper(null, true)
        } else {
            WebFormResponseWrapper(null, false)
        }
    }

    private fun isFormSubmitRequest(context: WebFormRequestContext) : Boolean {
        val urlString = context.requestUrl
        return try {
            val url = URL(urlString)

            val host = url.host

            // For example, a host of Device.FormSubmit lowercases to device.formsubmit and
            // matches. A host of device.formsubmitted does not, because the whole host must be
            // equal.
            host.toLowerCase() == expectedHost

        } catch (ex: Exception) {
            false
        }
    }

}
