/*
 * Recognises web form requests whose URL host is device.annotateimage and hands the runtime an
 * OnImageAnnotationClicked command that carries a callback. When the runtime later calls that
 * callback with the annotation parameters, they are wrapped under methodParameters and passed to
 * JavascriptExecutor.sendResult. sendResult reads the correlationId from the same request URL and
 * posts the result back to the page. Any other request gets a response wrapper with false and no
 * command.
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

class ImageAnnotationRequestHandler @Inject constructor(
        private val logger: Logger,
        private val javascriptExecutor: JavascriptExecutor) : WebFormRequestHandler {

    private val parametersKey = "methodParameters"

    /**
     * The response comes back at once with true, while the result is sent only later, when the
     * runtime calls the callback.
     */
    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper = if (isAnnotationRequest(webFormRequestContext)) {
        webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.OnImageAnnotationClicked { parameters: JsonObject ->
            val parameterWrapper = wrapParameters(parameters)
            // A null wrapper means wrapping failed and was already logged, so nothing is sent and
            // no upload is logged.
            if (parameterWrapper != null) {
                javascriptExecutor.sendResult(parameterWrapper, webFormRequestContext)
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageUploaded)
            }
        }
        )
        WebFormResponseWrapper(null, true)
    } else {
        WebFormResponseWrapper(null, false)
    }

    private fun wrapParameters(parameters: JsonObject): JsonObject? {
        val wrappedObject = JsonObject()
        return try {
            wrappedObject.add(parametersKey, parameters)
            wrappedObject
        } catch (error: Exception) {
            logger.logError(DevLoggingStandard.userActions, String.format(DevLoggingStandard.imageAnnotationJsonError, error.message))
            null
        }
    }

    private fun isAnnotationRequest(context: WebFormRequestContext): Boolean {
        val url = context.requestUrl
        // A URL that java.net.URL cannot parse counts as not an annotation request, and the host
        // comparison ignores case.
        return try {
            URL(url).host.toLowerCase() == "device.annotateimage"
        } catch (ignore: Exception) {
            false
        }
    }
}
