/*
 * Answers requests sent to the pseudo-host device.supportedmethods with the native methods
 * offered, barcode and annotateImage. handle checks the host ignoring case and takes the first
 * correlationId query value through JavascriptExecutor. It then injects a call to the runtime's
 * MobileBridge function carrying that id and the method list. A malformed URL, another host or a
 * missing correlation id yields null with false; a successful injection yields null with true.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.eclipsesource.json.JsonArray
import com.eclipsesource.json.JsonObject
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger

import java.net.MalformedURLException
import java.net.URL

import javax.inject.Inject

class SupportedMethodRequestHandler @Inject constructor(
    val javascriptExecutor: JavascriptExecutor,
    val logger: Logger
): WebFormRequestHandler {

    val supportedMethodsHost = "device.supportedmethods"
    val correlationIdKey = "correlationId"
    val barcodeName = "barcode"
    val annotateImageName = "annotateImage"
    val dataKey = "data"
    /**
     * The JavaScript function that receives the list; its name is written verbatim into the
     * injected script.
     */
    val runtimeFunctionName = "SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime"


    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        if(!isSupportedMethodHost(webFormRequestContext)) {
            return WebFormResponseWrapper(null, false)
        }

        val correlationId = extractCorrelationId(webFormRequestContext)
        if(correlationId == null) {
            log("Could not extract correclation ID for url ${webFormRequestContext.requestUrl}")
            return WebFormResponseWrapper(null, false)
        }

        // The answer reaches the page only as injected script; the returned wrapper carries no
        // response body.
        injectSupportedMethods(webFormRequestContext, correlationId)
        return WebFormResponseWrapper(null, true)
    }

    private fun injectSupportedMethods(context: WebFormRequestContext, correlationId: String) {
        val supportedMethods = JsonArray()
        supportedMethods.add(barcodeName)
        supportedMethods.add(annotateImageName)


        val data = JsonObject()
        data.add(correlationIdKey, correlationId)
        data.add(dataKey, supportedMethods)

        // With correlation id "abc", this yields
        // SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({"correlationId":"abc","data":["barcode","annotateImage"]}).
        // JsonObject keeps insertion order and writes the id as an escaped JSON string.
        val formattedString = String.format("%s(%s)", runtimeFunctionName, data.toString())

        context.runtimeCallback.invoke(WebFormRuntimeCommands.ExecuteJavaScript(formattedString))
    }

    private fun log(message: String) {
        logger.logDebug(
            String.format(
                DevLoggingStandard.requestPipeline,
                SupportedMethodRequestHandler::class.java.simpleName
            ), message
        )
    }

    private fun isSupportedMethodHost(webFormRequestContext: WebFormRequestContext): Boolean {
        val requestUrl = webFormRequestContext.requestUrl

        // Only MalformedURLException is caught, which covers unknown protocols and unparseable
        // strings.
        val url = try {
            URL(requestUrl)
        } catch (exception: MalformedURLException) {
            return false
        }

        if(url.host.equals(supportedMethodsHost, true)) {
            return true
        }

        return false
    }

    private fun extractCorrelationId(context: WebFormRequestContext): String? {
        try {
            val url = URL(context.requestUrl)
            val parameters = javascriptExecutor.parseQueryParameters(url)

            val correlationIdValues = parameters[correlationIdKey]
            // A repeated correlationId key uses its first value, and an empty value string is
            // still returned; only a missing key or an empty list gives null.
            if (!correlationIdValues.isNullOrEmpty()) {
                return correlationIdValues[0]
            }

            log("Extract correlation id no values found in query")
            return null
        } catch (e: Exception) {
            log("Extract correlation id exception ${e.localizedMessage}")
            return null
        }
    }
}
