/*
 * Parses the query strings of bridge request URLs and pushes results back into the web form page
 * as a call to SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime. sendResult reads the
 * correlationId from the current request URL. sendToRuntime then wraps that id and the chosen data
 * into one JSON object, which becomes the script's argument. The script reaches the page only
 * through the context's runtimeCallback, as an ExecuteJavaScript command. LoadDraftRequestHandler
 * also uses parseQueryParameters.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.eclipsesource.json.JsonObject
import com.eclipsesource.json.JsonValue
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.LinkedList
import javax.inject.Inject

class JavascriptExecutor @Inject constructor() {

    private val correlationIdKey = "correlationId"
    private val methodParametersKey = "methodParameters"
    private val sendFunctionName = "SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime"
    private val dataKey = "data"


    /**
     * Returns the first value listed for key, or null when the map is null, the key is absent or
     * its list is empty.
     */
    private fun getFirstParameter(key: String, parameters: Map<String, List<String>>?): String? {
        if (parameters == null)
            return null

        val properties = parameters[key]
        if (properties?.any() == true)
            return properties[0]

        return null
    }

    @Throws(UnsupportedEncodingException::class)
    fun parseQueryParameters(url: URL): Map<String, List<String>> {
        val parameters = mutableMapOf<String, MutableList<String>>()
        val query: String = url.query

        // Worked example: for a=1&a=2&b&c= the result maps a to [1, 2], b to [] and c to []. A
        // pair with no '=' keeps the whole pair, undecoded, as its key. A pair with '=' but
        // nothing after it gets a key with no value.
        query.split("&").dropLastWhile { it.isEmpty() }.forEach {

            val valueIterator = it.indexOf('=')
            var key = it
            if (valueIterator > 0)
                key = URLDecoder.decode(it.substring(0, valueIterator), "UTF-8")

            if (!parameters.containsKey(key))
                parameters[key] = LinkedList()

            val value: String? = if (valueIterator > 0 && it.length > valueIterator + 1) URLDecoder.decode(it.substring(valueIterator + 1), "UTF-8") else null
            if (value != null)
                parameters[key]?.add(value)

        }
        return parameters
    }

    /**
     * A URL with no query makes url.query null, which throws when it is assigned to the non-null
     * String. That error and any parse or decoding error become null here, so sendResult then
     * sends nothing.
     */
    private fun getQueryParameters(context: WebFormRequestContext): Map<String, List<String>>? = try {
        parseQueryParameters(URL(context.requestUrl))
    } catch (ignore: Exception) {
        null
    }

    fun sendResult(resultObject: JsonObject, requestContext: WebFormRequestContext) {
        val parameters = getQueryParameters(requestContext)
        if (parameters != null) {
            val correlationId = getFirstParameter(correlationIdKey, parameters)
            if (correlationId != null) {
                sendToRuntime(correlationId, resultObject, requestContext)
            }
        }
    }

    private fun sendToRuntime(correlationId: String?, resultToSend: JsonObject?, requestContext: WebFormRequestContext) {
        // A missing or empty correlation id means no script is executed.
        if (correlationId != null && correlationId.isNotEmpty()) {
            val wrappedResult = JsonObject()
            wrappedResult.add(correlationIdKey, correlationId)

            // The data is chosen in this order: the value returned for
            // BarcodeRequestHandler.barcodeMethodKey, then a JsonObject returned for methodParametersKey,
            // otherwise the whole resultToSend.
            val handlerResult: JsonValue? = resultToSend?.get(BarcodeRequestHandler.barcodeMethodKey)

            if (handlerResult != null) {
                wrappedResult.add(dataKey, handlerResult)
                // The script is the function name followed by the JSON in parentheses, for example
                // sendToSmartFormsRuntime({"correlationId":"7","data":{...}}).
                executeScript(String.format("%s(%s)", sendFunctionName, wrappedResult.toString()), requestContext)
            } else {
                val result: JsonValue? = resultToSend?.get(methodParametersKey)

                if (result is JsonObject) {
                    wrappedResult.add(dataKey, result)
                } else {
                    wrappedResult.add(dataKey, resultToSend)
                }
                executeScript(String.format("%s(%s)", sendFunctionName, wrappedResult.toString()), requestContext)
            }


        }
        }

    private fun executeScript(script: String, requestContext: WebFormRequestContext) {
        requestContext.runtimeCallback.invoke(WebFormRuntimeCommands.ExecuteJavaScript(script))
    }
}
