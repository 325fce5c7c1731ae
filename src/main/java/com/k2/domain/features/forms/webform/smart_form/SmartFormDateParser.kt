/*
 * Converts a date sent by a smart form in a URL query into a formatted string. parseDateFromUrl
 * reads value, pattern, toUniversalTime and cultureName with extractQueryParam, parses the value
 * with parseDate, then formats it. Any failure is logged and yields an empty string.
 */
package com.k2.domain.features.forms.webform.smart_form

import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class SmartFormDateParser @Inject constructor(val logger: Logger) {

    /*
     Smart forms pass dates in the query of a URL, for example:

        value=5%2F29%2F2020&pattern=&toUniversalTime=False&cultureName=en-US - a date only
        value=5%2F29%2F2020%201%3A51%20PM&pattern=&toUniversalTime=False&cultureName=en-US - a date time

     The value is parsed with the culture's short date format and formatted with the given pattern.
     */
    fun parseDateFromUrl(requestUrl: String): String? {
        // Stays empty when parameters are missing or an exception occurs, so callers get an empty
        // string rather than null.
        var result = ""
        try {
            val url = URL(requestUrl)
            val query = url.query
            val value = extractQueryParam(query, "value=")

            val pattern = extractQueryParam(query, "pattern=")
            val toUniversalTime = extractQueryParam(query, "toUniversalTime=")
            val cultureName = extractQueryParam(query, "cultureName=")

            // Pattern may be empty and falls back to a default; the other three are required.
            if(value.isEmpty() || toUniversalTime.isEmpty() || cultureName.isEmpty()){
                logger.logError(DevLoggingStandard.userActions, String.format(DevLoggingStandard.smartFormDateParserError, "Invalid Query in URL: $url"))
                return result
            }

            // "5%2F29%2F2020" becomes "5-29-2020", which parseDate turns back into "5/29/2020".
            val dateString = value.replace("%2F", "-")
            val date = parseDate(dateString, cultureName)
            val dateFormat = if(pattern.isEmpty()) "yyyy-MM-dd" else pattern
            // toBoolean is true only for "true" in any case, so "False" keeps the pattern.
            val requiredFormat = if (toUniversalTime.toBoolean()) "yyyy-MM-dd HH:mm:ss" else dateFormat

            val dateFormatter = SimpleDateFormat(requiredFormat, Locale.forLanguageTag(cultureName))
            if (toUniversalTime.toBoolean())
                // Only universal output is switched to UTC; otherwise the device's default time
                // zone applies.
                dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
            result = dateFormatter.format(date)

            if(toUniversalTime.toBoolean())
                result = "${result}Z"

        } catch (e: Exception) {
            logger.logError(DevLoggingStandard.userActions, String.format(DevLoggingStandard.smartFormDateParserError, e.message))
            e.printStackTrace()
        }

        return result
    }

    /**
     * Returns the text after the first occurrence of the name up to the next "&", or empty; for
     * "pattern=" in "...&pattern=&toUniversalTime=False" this gives "".
     */
    fun extractQueryParam(query: String, queryParamName: String): String {
        var value = ""
        try {
            if (query.contains(queryParamName)) {
                val index = query.indexOf(queryParamName) + queryParamName.length
                value = query.substring(index)
            }

            if (value.contains("&")) {
                val index = value.indexOf("&")
                value = value.substring(0, index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * Parsing uses the culture's short date style; a failure throws ParseException, which
     * parseDateFromUrl catches.
     */
    fun parseDate(dateString: String, cultureName: String): Date {
        val prettyDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.forLanguageTag(cultureName))
        return prettyDateFormat.parse(dateString?.replace("-","/"))
    }

    companion object
}
