/*
 * Recognises page requests whose URL host is device.formhandlessubmit, compared
 * case-insensitively. On a match it logs the request, sends the runtime a FormHandlesSubmit
 * command and returns a wrapper with true. Other requests, and any whose URL does not parse,
 * return false.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import java.net.URL
import javax.inject.Inject

class FormHandlesSubmitRequestHandler @Inject constructor(private val logger: Logger) : WebFormRequestHandler {

    private val expectedHost = "device.formhandlessubmit"

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        return if(isFormHandlesSubmitRequest(webFormRequestContext)) {
            logger.logInfo(DevLoggingStandard.webview, DevLoggingStandard.formHandlesSubmitReceived)

            // Nothing is sent back to the page; apart from the log, the runtime command is the
            // only effect.
            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.FormHandlesSubmit)

            WebFormResponseWrapper(null, true)
        } else {
            WebFormResponseWrapper(null, false)
        }
    }

    private fun isFormHandlesSubmitRequest(context: WebFormRequestContext) : Boolean {
        val urlString = context.requestUrl
        return try {
            val url = URL(urlString)

            val host = url.host

            host.toLowerCase() == expectedHost

        } catch (ex: Exception) {
            // A parse failure in java.net.URL lands here, so a malformed URL is not treated as
            // this request.
            false
        }
    }

}
