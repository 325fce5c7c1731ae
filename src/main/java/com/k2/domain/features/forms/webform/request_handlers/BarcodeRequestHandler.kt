/*
 * Answers page requests whose URL host is device.barcode by scanning a barcode and sending the
 * scanned text back to the page. handle checks the host with isBarcodeRequest. On a match it hands
 * a scan to delayedExecutor with a 75 ms delay and returns a wrapper with true; a miss returns
 * false. The scanned text reaches the page only later, through the scanner callback, buildPayload
 * and javascriptExecutor.sendResult with the same request context, followed by an info log.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.eclipsesource.json.JsonObject
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.utils.BarcodeScanner
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BarcodeRequestHandler @Inject constructor(private val barcodeScanner: BarcodeScanner,
                                                private val logger: Logger,
                                                private val javascriptExecutor: JavascriptExecutor,
                                                private val delayedExecutor: DelayedExecutor) : WebFormRequestHandler {
    companion object {
        /**
         * JSON key under which the scanned value is sent to the page.
         */
        val barcodeMethodKey = "barcodeMethod"
    }

    /**
     * Wraps the scanned text as a single-field object. Any exception while adding it is logged
     * under userActions and yields null, and the scan callback then sends nothing.
     */
    private fun buildPayload(successfulScanValue: String): JsonObject? {
        val json = JsonObject()

        try {
            json.add(barcodeMethodKey, successfulScanValue)

            return json
        } catch (ex: Exception) {
            logger.logError(
                DevLoggingStandard.userActions,
                String.format(DevLoggingStandard.barcodeScannedJsonError, ex.message)
            )
        }

        return null // can only be null if an exception is thrown
    }

    private fun isBarcodeRequest(context: WebFormRequestContext) : Boolean {
        val requestUrl = context.requestUrl

        return try {
            // A string that java.net.URL cannot parse throws, and the catch turns that into false.
            // The host comparison ignores case.
            val url = URL(requestUrl)
            url.host.toLowerCase() == "device.barcode"
        } catch (ex: Exception) {
            false
        }
    }

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        return if(isBarcodeRequest(webFormRequestContext)) {

            val delayMs = 75L

            delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, delayMs) {
                barcodeScanner.scan { result ->
                    val json = buildPayload(result)
                    if (json != null) {
                        javascriptExecutor.sendResult(json, webFormRequestContext)

                        logger.logInfo(
                            DevLoggingStandard.userActions,
                            String.format(DevLoggingStandard.barcodeScanned, result)
                        )
                    }
                }
            }

            WebFormResponseWrapper(null, true)
        } else {
            WebFormResponseWrapper(null, false)
        }
    }
}
