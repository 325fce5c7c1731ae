/*
 * Handles page requests whose URL host is device.downloadfile, matched case-insensitively, by
 * asking the runtime to allow a draft file download. On a match it logs the request and passes the
 * runtime an AllowDraftFileDownload command that carries a lambda. The page receives
 * {"downloadFile": "true"} only when that lambda is run. Any other request, including one whose
 * URL does not parse, returns a wrapper with false.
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

class DownloadDraftFileRequestHandler @Inject constructor(private val logger: Logger, private val javascriptExecutor: JavascriptExecutor) : WebFormRequestHandler {
    private val expectedHost = "device.downloadfile"

    private fun isDownloadRequest(context: WebFormRequestContext) : Boolean {
        val urlString = context.requestUrl
        return try {
            val url = URL(urlString)

            val host = url.host

            host.toLowerCase() == expectedHost

        } catch (ex: Exception) {
            // Unparseable URLs count as not a download request.
            false
        }
    }

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        return if(isDownloadRequest(webFormRequestContext)) {
            logger.logInfo(
                DevLoggingStandard.webview,
                DevLoggingStandard.receivedDownloadDraftFile
            )

            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.AllowDraftFileDownload {
                val payload = JsonObject()

                // The flag is sent as the string "true", not as a JSON boolean.
                payload.add("downloadFile", "true")

                javascriptExecutor.sendResult(payload, webFormRequestContext)
            })

            WebFormResponseWrapper(null, true)
        } else {
            WebFormResponseWrapper(null, false)
        }
    }
}
