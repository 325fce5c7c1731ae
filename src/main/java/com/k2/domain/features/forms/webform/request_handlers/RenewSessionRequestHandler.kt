/*
 * Handles requests sent to the pseudo-host device.renewsession. When the host matches and the
 * query carries a non-empty url value, the handler passes a RenewSession command with that URL to
 * the runtime callback and returns at once with true. The supplied lambda reports
 * {"methodParameters":"closed"} back to the page through JavascriptExecutor. If the url value is
 * missing, the handler logs this and returns null with false, as it does for other hosts.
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
import java.util.Locale

import javax.inject.Inject

class RenewSessionRequestHandler @Inject constructor(
        private val logger: Logger,
        private val javascriptExecutor: JavascriptExecutor): WebFormRequestHandler {


    /**
     * The host is compared after lowercasing with the default locale, so this constant must stay
     * lowercase to match.
     */
    val renewSessionHost = "device.renewsession"
    val urlKey = "url"
    private val methodParametersKey = "methodParameters"


    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        if(isRenewSessionHost(webFormRequestContext)) {
            val sessionUrl = extractRenewSessionUrl(webFormRequestContext)
            if(sessionUrl != null && sessionUrl.isNotEmpty()) {
                logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.renewingSession, sessionUrl))
                // The lambda is handed to the command rather than run here, so the result reaches
                // the page only if and when the receiver of RenewSession calls it.
                webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.RenewSession(sessionUrl) {
                        val json = JsonObject()
                        json.add(methodParametersKey, "closed")
                    javascriptExecutor.sendResult(json, webFormRequestContext)
                    logger.logInfo(DevLoggingStandard.webview, DevLoggingStandard.renewingSessionComplete)
                })
                return WebFormResponseWrapper(null, true)
            }
            logger.logInfo(DevLoggingStandard.webview, "Failed to extract renew session url")
        }
        return WebFormResponseWrapper(null, false)
    }


    private fun isRenewSessionHost(webFormRequestContext: WebFormRequestContext): Boolean {
        val requestUrl = webFormRequestContext.requestUrl
        try {
            val url = URL(requestUrl)
            return url.host.lowercase(Locale.getDefault()) == renewSessionHost
        } catch (exception: Exception) {
            return false;
        }
    }

    private fun extractRenewSessionUrl(context: WebFormRequestContext): String? {
        try {
            val url = URL(context.requestUrl)
            val parameters = javascriptExecutor.parseQueryParameters(url)

            val values = parameters[urlKey]
            // When the url key repeats, only its first value is used; a missing key, an empty list
            // or an unparseable URL gives null.
            if(!values.isNullOrEmpty()) {
                return values[0]
            }
            return null
        } catch(exception: Exception) {
            return null
        }
    }
}
