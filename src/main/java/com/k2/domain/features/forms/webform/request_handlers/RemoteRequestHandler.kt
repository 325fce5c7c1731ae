/*
 * Serves a form page through FormResponseHandler when the device is online and the request is the
 * form page itself. isDraftRequest compares the request and form URLs ignoring case, strips any
 * draft id and asks FormOfflineAbleRepository whether that form is offline-able, using the name
 * from FormNameExtractor. Only such requests reach extractRemoteResponse. That method copies the
 * context into a FormRequestContextDTO and asks the handler for a response. On success it switches
 * the page's JavaScript runtime mode to normal before returning the response with true.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.caching.FormRequestContextDTO
import com.k2.domain.features.caching.FormResponseHandler
import com.k2.domain.features.drafts.DraftsHelper
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.utils.NetworkInfo

import java.util.Locale

import javax.inject.Inject

class RemoteRequestHandler @Inject constructor(
        val formNameExtractor: FormNameExtractor,
        val formInfoRepository: FormOfflineAbleRepository,
        val responseHandler: FormResponseHandler,
        val networkInfo: NetworkInfo,
        val logger: Logger
        ) : WebFormRequestHandler {
    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper? {
        if(isDraftRequest(webFormRequestContext)) {
            return extractRemoteResponse(webFormRequestContext)
        }
        return WebFormResponseWrapper(null, false)
    }

    private fun isOfflineForm(webFormRequestContext: String): Boolean {
        val formName = formNameExtractor.getFormName(webFormRequestContext)
        return formInfoRepository.isOfflineAble(formName)
    }

    private fun log(message: String) {
        logger.logDebug(
                String.format(
                        DevLoggingStandard.requestPipeline,
                        RemoteRequestHandler::class.java.simpleName
                ), message
        )
    }

    private fun isDraftRequest(context: WebFormRequestContext): Boolean {
        if(networkInfo.isOnline()) {
            // Both URLs are lowercased with the default locale, so only letter case may differ;
            // the original requestUrl, not the lowercased one, is passed on for draft stripping.
            val requestUrl = context.requestUrl.lowercase(Locale.getDefault())
            val formUrl = context.formUrl.lowercase(Locale.getDefault())
            if (requestUrl == formUrl) {
                return isOfflineForm(DraftsHelper.stripDraftId(context.requestUrl))
            }
        }
        return false
    }

    private fun extractRemoteResponse(context: WebFormRequestContext): WebFormResponseWrapper? {
        // The arguments are positional, so reordering them would silently swap values such as the
        // form and request URLs.
        val requestContext = FormRequestContextDTO(
                context.formUrl,
                context.requestUrl,
                context.method,
                context.formRequestContents,
                context.ajaxRequestContents,
                context.additionalHeaders,
                context.javaScriptClient
        )
        val extractResponseResult = responseHandler.extractResponse(requestContext)
        // A success result whose responseDto is null is treated like a failure.
        if(extractResponseResult is FormResponseHandler.ExtractResponseResult.Success &&
                extractResponseResult.responseDto != null) {
            log("Extracted remote response with url ${context.requestUrl} and injected javascript interface")
            // This runs only on success; a failed extraction leaves the page's _runtimeMode
            // untouched.
            context.runtimeCallback.invoke(WebFormRuntimeCommands.ExecuteJavaScript("_runtimeMode=\"normal\""))
            return WebFormResponseWrapper(extractResponseResult.responseDto, true)
        }
        log("Could not extracted remote response with url ${context.requestUrl}" )
        return WebFormResponseWrapper(null, false)
    }
}
