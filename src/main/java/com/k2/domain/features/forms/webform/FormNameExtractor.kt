/*
 * Derives an identifier from a form URL: the SerialNo query value when present, else the decoded
 * path segment after Runtime/Form/.
 */
package com.k2.domain.features.forms.webform

import javax.inject.Inject

class FormNameExtractor @Inject constructor() {

    fun getFormName(url: String): String =
        if (isFormUrl(url)) url.extractPathSegment().decodeFormName()
        else ""

    companion object {
        private const val formPathPrefix = "Runtime/Form/"
        private const val serialNoPrefix = "SerialNo="
    }

    fun isFormUrl(url: String): Boolean =
        url.contains(formPathPrefix, ignoreCase = true)

    /**
     * The segment ends at its first '/', else its first '?', else the string end.
     * "Runtime/Form/My+Form__A/?x=1" gives "My+Form__A", which decodeFormName turns into "My
     * Form_A".
     */
    private fun String.extractPathSegment(): String =
        substring(indexOf(formPathPrefix, ignoreCase = true) + formPathPrefix.length)
            .let { segment ->
                val end = segment.indexOf('/').takeIf { it >= 0 }
                    ?: segment.indexOf('?').takeIf { it >= 0 }
                    ?: segment.length
                segment.substring(0, end)
            }

    private fun extractSerialNo(formUrl: String): String {
        // Matched case-sensitively, unlike the Runtime/Form/ check. The value stops at the next
        // '&', so "SerialNo=12&a=1" gives "12".
        if (!formUrl.contains(serialNoPrefix)) return ""

        val afterPrefix = formUrl.substring(formUrl.indexOf(serialNoPrefix) + serialNoPrefix.length)
        val endIndex = afterPrefix.indexOf('&').takeIf { it >= 0 } ?: afterPrefix.length
        return afterPrefix.substring(0, endIndex)
    }

    private fun String.decodeFormName(): String =
        replace("+", " ").replace("__", "_")

    fun getFormIdentifier(formUrl: String): String {
        val formName = getFormName(formUrl)
        val serialNo = extractSerialNo(formUrl)
        // An empty serial falls back to the form name, which is itself empty for non-form URLs.
        return serialNo.takeIf { it.isNotEmpty() } ?: formName
    }

}
