/*
 * Handles requests whose URL host is device.loaddraft: it reads a draftId from the query, loads
 * that draft from DraftsDataRepository and pushes its data into the web form page. It first
 * injects a script that defines runtimeLoadDraft. It then issues a second script that calls
 * runtimeLoadDraft with a JSON object holding the request's correlationId and the parsed draft
 * data, so the two ExecuteJavaScript commands must go out in that order. Each failure path logs an
 * error, sends DraftLoadFailed to the runtime and returns false. Success returns true.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.eclipsesource.json.Json
import com.eclipsesource.json.JsonObject
import com.k2.domain.features.drafts.DraftsDataRepository
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import java.net.URL
import javax.inject.Inject

class LoadDraftRequestHandler @Inject constructor(
        private val logger: Logger,
        private val draftsDataRepository: DraftsDataRepository,
        private val javascriptExecutor: JavascriptExecutor
) : WebFormRequestHandler {

    private val loadDraftHost = "device.loaddraft"
    private val draftIdKey = "draftId"
    private val correlationIdKey = "correlationId"
    private val dataKey = "data"
    /**
     * The injected function passes draftData to the main page's bridge at once. It also sends it
     * to each .content-control-iframe whose src is neither about:blank nor a /Runtime/Form/ page,
     * checking that frame every 150 ms until both documents report complete and then sending 50 ms
     * later.
     */
    private val runtimeLoadDraftScript = "var runtimeLoadDraft = function loadDraft(draftData) {\n" +
            "  CheckForValidReadyIFrames();\n" +
            "  function CheckForValidReadyIFrames() {\n" +
            "    var arrFrames = $(\".content-control-iframe\");\n" +
            "    arrFrames.each(function checkFrame(index, element){\n" +
            "    if (element.src != \"about:blank\" && !element.src.includes(\"/Runtime/Form/\")) {\n" +
            "      if (element.contentWindow.document.readyState === \"complete\" && document.readyState === \"complete\") {\n" +
            "        setTimeout(function(){IFrameReady(element);}, 50);\n" +
            "      } else {\n" +
            "        setTimeout(function(){checkFrame(index, element);}, 150);\n" +
            "      }\n" +
            "    }\n" +
            "  });\n" +
            "  }\n" +
            "  function IFrameReady(element) {\n" +
            "    element.contentWindow.SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime(draftData);  \n" +
            "  }\n" +
            "  SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime(draftData);\n" +
            "}"

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper = if (isDraftRequest(webFormRequestContext)) {
        loadDraft(webFormRequestContext)
    } else {
        WebFormResponseWrapper(null, false)
    }

    private fun isDraftRequest(context: WebFormRequestContext): Boolean {
        val url = context.requestUrl
        return try {
            URL(url).host.toLowerCase() == loadDraftHost
        } catch (ignore: Exception) {
            false
        }
    }

    /**
     * Returns the first value for key, or an empty string when the key is absent, has no value or
     * the URL cannot be parsed, so callers test with isNotEmpty rather than for null.
     */
    private fun getQueryValue(key: String, context: WebFormRequestContext): String {
        try {
            val parameters = javascriptExecutor.parseQueryParameters(URL(context.requestUrl))
            val properties = parameters[key]
            if (properties?.any() == true)
                return properties[0]
        } catch (ignore: Exception) {
        }

        return ""
    }


    private fun loadDraft(context: WebFormRequestContext): WebFormResponseWrapper {
        try {
            val draftId = getQueryValue(draftIdKey, context)
            if (draftId.isNotEmpty()) {
                val draft = draftsDataRepository.getDraft(draftId)
                if (draft != null) {
                    context.runtimeCallback.invoke(WebFormRuntimeCommands.ExecuteJavaScript(runtimeLoadDraftScript))

                    val wrappedResult = JsonObject()
                    // A missing correlationId is added as an empty string and does not fail the
                    // load.
                    wrappedResult.add(correlationIdKey, getQueryValue(correlationIdKey, context))
                    // Json.parse throws on draft data that is not valid JSON, and asObject throws
                    // when the value is not an object; the outer catch below handles either case.
                    wrappedResult.add(dataKey, Json.parse(draft.draftData).asObject())

                    try {
                        val draftLoadedScript = String.format("runtimeLoadDraft(%s);", wrappedResult.toString())
                        context.runtimeCallback.invoke(WebFormRuntimeCommands.ExecuteJavaScript(draftLoadedScript))


                        logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.draftLoadedMessage, draftId))
                        return WebFormResponseWrapper(null, true)
                    } catch (memex: OutOfMemoryError) {
                        memex.printStackTrace()
                        logger.logError(DevLoggingStandard.webview, DevLoggingStandard.draftLoadError, memex.message
                                ?: "Out of Memory error occurred.")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        logger.logError(DevLoggingStandard.webview, DevLoggingStandard.draftLoadError, ex.message
                                ?: "Unknown Error")
                    } finally {
                        // Runs on the success return as well as on both caught-error paths.
                        System.gc()
                    }
                }

                // Reached both when the repository returns null and when sending the scripts
                // failed.
                logger.logError(DevLoggingStandard.webview, "Mobile Bridge - Could not load Draft with Id supplied by SmartForm.")
            } else {
                logger.logError(DevLoggingStandard.webview, "Mobile Bridge - Could not extract Draft Id.")
            }
        } catch (expected: Exception) {
            logger.logError(DevLoggingStandard.webview, "Mobile Bridge - ${expected.message}")

        }

        context.runtimeCallback.invoke(WebFormRuntimeCommands.DraftLoadFailed)
        return WebFormResponseWrapper(null, false)
    }
}
