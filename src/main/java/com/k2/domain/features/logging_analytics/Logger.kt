/*
 * Logging contract: each call produces one line from a category, an action and optional values;
 * separator exposes the field delimiter.
 */
package com.k2.domain.features.logging_analytics

interface Logger {

    val separator: String

    fun logDebug(category: String, action: String, vararg values: String)

    fun logInfo(tag: String, message: String, vararg values: String)

    fun logError(category: String, action: String, vararg values: String)

}
