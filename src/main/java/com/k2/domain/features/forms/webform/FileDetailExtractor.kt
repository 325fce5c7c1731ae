/*
 * Pulls file details from URLs whose query holds a path= value. Both public extractors reject bad
 * URLs through isInvalidUrl, then read the value with extractPathValue. getFileName keeps what
 * follows the last plain or %5C backslash, while extractTrimmedPath keeps what precedes the first
 * separator. getLastUrlSegment ignores the path value.
 */
package com.k2.domain.features.forms.webform

import javax.inject.Inject

class FileDetailExtractor @Inject constructor() {

    /**
     * The same instance is thrown for every invalid URL, so its stack trace shows where this
     * extractor was built.
     */
    private val invalidUrlException = Exception("InvalidUrl", null)

    private val pathKey = "path="
    private val queryDelimiter = "&_"

    private val encodedPathSeparator = "%3D%5C"
    private val backslash = "\\"
    private val encodedBackslash = "%5C"


    fun getFileName(url: String?): String =
        if (isInvalidUrl(url)) throw invalidUrlException
        else extractFileName(url!!.extractPathValue())


    /**
     * The path value counts as missing when extraction fails or yields nothing, as with
     * "path=&_x".
     */
    private fun isInvalidUrl(url: String?): Boolean =
        url.isNullOrEmpty() ||
                !url.contains(pathKey) ||
                url.extractPathValue().isEmpty()

    private fun extractFileName(input: String): String {
        return try {
            when {
                // Example: "a%5Cb%5Cc.txt" splits into a, b and c.txt and gives "c.txt";
                // "a%5Cb%5C" drops its trailing empty part and gives "b".
                input.contains(encodedBackslash) && !input.startsWith(encodedBackslash) -> {
                    val parts = input.split(Regex(encodedBackslash))

                    // Find the index of the last non-empty part
                    val lastNonEmptyIndex = parts.indexOfLast { it.isNotEmpty() }

                    // Drop trailing empty parts and return the last part when there is more than one
                    if (lastNonEmptyIndex >= 0) {
                        parts.take(lastNonEmptyIndex + 1).takeIf { it.size > 1 }?.last() ?: input
                    } else {
                        input
                    }
                }

                input.contains(backslash) && !input.startsWith(backslash) -> {
                    // Cuts at the last backslash, so "a\b\c" gives "c".
                    input.substring(input.lastIndexOf(backslash) + 1)
                }
                else -> input
            }
        } catch (_: Exception) {
            input
        }
    }

    private fun String.extractPathValue(): String =
        try {
            if (contains(queryDelimiter)) {
                // The value runs from path= to the first "&_". If that delimiter comes before
                // path=, substring throws and the result is empty.
                this.substring(indexOf(pathKey), indexOf(queryDelimiter))
                    .replace(pathKey, "")
            } else {
                this.substring(indexOf(pathKey)).replace(pathKey, "")
            }
        } catch (_: Exception) {
            ""
        }


    /**
     * "a/b/c" gives "c"; a trailing slash or no slash at all gives an empty string.
     */
    fun getLastUrlSegment(url: String): String {
        return try {
            if (url.contains("/")) url.substring(url.lastIndexOf("/") + 1) else ""
        } catch (_: Exception) {
            ""
        }
    }

    fun extractTrimmedPath(url: String?): String =
        if (isInvalidUrl(url)) throw invalidUrlException
        else url!!.extractPathValue().trimToBackslash()


    private fun String.trimToBackslash(): String {
        return try {
            when {
                // The %3D%5C check runs first, so "dir%3D%5Cx" gives "dir" rather than "dir%3D".
                // Otherwise "dir%5Cfile" gives "dir", and a value with neither separator gives an
                // empty string.
                this.contains(encodedPathSeparator) -> {
                    val index = this.indexOf(encodedPathSeparator)
                    this.substring(
                        0,
                        index
                    ) // Returns the input string up to the first occurrence of %3D%5C
                }

                this.contains(encodedBackslash) -> {
                    val index = this.indexOf(encodedBackslash)
                    this.substring(
                        0,
                        index
                    ) // Returns the input string up to the first occurrence of %5C
                }

                else -> "" // No occurrence found
            }
        } catch (_: Exception) {
            ""
        }
    }
}
