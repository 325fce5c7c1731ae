/*
 * Recognises web form requests whose URL host is the task-actioned marker, logs them, and sends
 * TaskFormActionedOnForm through the request's runtime callback. handle delegates the host check
 * to isTaskActionedRequest and only logs and calls back when it matches.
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

class TaskFormActionedRequestHandler @Inject constructor(val logger: Logger) : WebFormRequestHandler{

    // Host of the request sent when the task form has been actioned
    val expectedHost = "device.taskactioned"
    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        if(isTaskActionedRequest(webFormRequestContext)) {
            logger.logInfo(DevLoggingStandard.webview, DevLoggingStandard.taskFormActionedReceived)
            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.TaskFormActionedOnForm)
            // A match gives a wrapper with true; any other request gives false with no logging or
            // callback.
            return WebFormResponseWrapper(null, true)
        }
        return WebFormResponseWrapper(null, false)
    }

    fun isTaskActionedRequest(context: WebFormRequestContext) : Boolean {
        try {
            // Lower-casing makes the host comparison case-insensitive; a malformed or null URL
            // throws and is treated as no match.
            val host = URL(context.requestUrl).host.toLowerCase()
            return host == expectedHost
        } catch (ex: Exception) {
            return false
        }
    }
}
