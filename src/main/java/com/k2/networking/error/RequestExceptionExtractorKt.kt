/*
 * Appends a status code in parentheses, e.g. "Not found" with 404 becomes "Not found (404)"; a
 * null code leaves the text unchanged.
 */
@file:JvmName("RequestExceptionExtractorKt")

package com.k2.networking.error

fun String.withCode(code: Int?): String {
    return appendCode(code)
}

fun String.appendCode(code: Int?): String {
    val errorCode = code
    var logMessage = this
    if (errorCode != null) logMessage += " ($errorCode)"
    return logMessage
}
