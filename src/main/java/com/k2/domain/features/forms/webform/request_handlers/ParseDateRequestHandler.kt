/*
 * Answers the runtime's calendar parse-date AJAX calls locally while the device is offline. handle
 * first asks isParseDateRequest, which needs no network, the CalendarAJAXCall parseDate path and
 * an empty timeZone value from extractTimeZone. Only then is the URL-decoded request given to
 * SmartFormDateParser, and its text is returned as an octet-stream response. A non-matching
 * request, an empty parse result or any exception yields null with false.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.caching.ResponseDto
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.smart_form.SmartFormDateParser
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.utils.NetworkInfo

import java.net.URL
import java.net.URLDecoder

import javax.inject.Inject

class ParseDateRequestHandler @Inject constructor(
    val logger: Logger,
    val smartFormDateParser: SmartFormDateParser,
    val networkInfo: NetworkInfo
) : WebFormRequestHandler {

    companion object {
        /**
         * MIME type set on every parsed-date response; it is a var in the companion, so one
         * assignment changes it for all instances.
         */
        var contentType = "application/octet-stream"
    }

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        try {
            if (isParseDateRequest(webFormRequestContext)) {
                // The parser gets the decoded URL, while the response and the log keep the raw
                // requestUrl as it arrived.
                val url = URLDecoder.decode(webFormRequestContext.requestUrl, "UTF-8")
                val parsedDate = smartFormDateParser.parseDateFromUrl(url)
                if (parsedDate != null && parsedDate.isNotEmpty()) {
                    val responseDto = ResponseDto(webFormRequestContext.requestUrl)
                    responseDto.mimeType = contentType
                    responseDto.pageContents = parsedDate.toByteArray(Charsets.UTF_8)
                    logger.logError(
                            DevLoggingStandard.userActions,
                            String.format(DevLoggingStandard.smartFormParseDateSuccess, webFormRequestContext.requestUrl, parsedDate)
                    )
                    return WebFormResponseWrapper(responseDto, true)
                }
            }
        } catch (e: Exception) {
            // Errors from decoding, parsing or building the response are logged and give the same
            // null/false result as a non-matching request.
            logger.logError(DevLoggingStandard.userActions, String.format(DevLoggingStandard.smartFormParseDateError, e.message))
            return WebFormResponseWrapper(null, false)
        }
        return WebFormResponseWrapper(null, false)
    }

    /**
     * Returns the text between "timeZone=" and the next "&", or to the end of the query. For
     * "method=parseDate&timeZone=UTC&x=1", the +9 skips the nine characters of "timeZone=" and
     * leaves "UTC&x=1", and the cut at "&" gives "UTC". With no such key the result is empty.
     */
    private fun extractTimeZone(query: String): String {
        var timeZone = ""
        try {
            if (query.contains("timeZone=")) {
                val tzIndex = query.indexOf("timeZone=") + 9
                timeZone = query.substring(tzIndex)
            }
            if (timeZone.contains("&")) {
                val ampersandIndex = timeZone.indexOf("&")
                timeZone = timeZone.substring(0, ampersandIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return timeZone
    }

    // Handled only offline, for parse-date calls that carry no time zone
    private fun isParseDateRequest(context: WebFormRequestContext): Boolean {
        try {
            val url = URL(context.requestUrl)
            if (!networkInfo.isOnline()) {
                // Case-insensitive substring match on the whole URL, so the path may follow any
                // host or prefix.
                if (url.toString().contains("/Runtime/CalendarAJAXCall.ashx?method=parseDate", true)) {
                    val timeZone = extractTimeZone(url.query)
                    return timeZone.isEmpty()
                }
            }
        } catch (exception: Exception) {
            return false
        }
        return false
    }
}
