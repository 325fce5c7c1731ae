/*
 * Formats log lines and reports each dispatched Suas action, doing the work off the calling
 * thread. Each log method queues a task on the BackgroundExecutor. That task builds a timestamped
 * line, passes it to the VoNaLogger and the CrashLogger, and offers it to printDebug. As Suas
 * middleware, onAction forwards the action first, then queues its sanitised class name for
 * Analytics and the CrashLogger. The shared SimpleDateFormat is only touched inside the
 * synchronized formatLine.
 */
package com.k2.domain.features.logging_analytics

import com.k2.domain.features.threading.BackgroundExecutor
import com.volokh.danylo.vonalogger.VoNaLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import zendesk.suas.Action
import zendesk.suas.Continuation
import zendesk.suas.Dispatcher
import zendesk.suas.GetState
import zendesk.suas.Middleware

@Singleton
class K2Logger @Inject constructor(
        private val logger: VoNaLogger,
        private val analytics: Analytics,
        private val crashLogger: CrashLogger,
        private val executor: BackgroundExecutor) : Logger, Middleware {

    companion object {
        private const val dateFormatPattern = "yyyy-MM-dd HH:mm:ss"
        private const val tag = "DEBUGTAG"
    }

    /**
     * SimpleDateFormat keeps mutable state, so it is only used within the synchronized formatLine.
     */
    private val dateFormat = SimpleDateFormat(dateFormatPattern, Locale.getDefault())
    /**
     * Matches any single character other than an ASCII letter, digit or space.
     */
    private val sanitizePattern = Regex("[^A-Za-z0-9 ]")
    private val debugMessage = ""
    /**
     * Delimiter placed between the timestamp, level, category and action fields in formatLine.
     */
    override val separator = ","

    init {
        // Pins timestamps to the device's default time zone.
        dateFormat.timeZone = TimeZone.getDefault()
    }

    @Synchronized
    private fun formatLine(level: LogLevel, category: String, action: String, vararg values: String): String {
        // For example, INFO, "Sync", "start", "a", "b" gives "[<time>, INFO, Sync, start , [a,
        // b]]", and with no values it gives "[<time>, INFO, Sync, start ]". The level name appears
        // as a plain word, which is what LoggingFileExtractor searches for.
        val valuesText = valuesString(*values)
        return "[${dateFormat.format(Calendar.getInstance().time)}" +
                "$separator $level" +
                "$separator $category" +
                "$separator $action" +
                " $valuesText]"
    }

    /**
     * An empty vararg adds nothing; otherwise the values are added in List form after a comma.
     */
    private fun valuesString(vararg values: String) = if (values.isNullOrEmpty()) "" else ", ${values.asList()}"

    // Prints only lines containing the debug message, and only when one is set
    private fun printDebug(message: String) {
        if (debugMessage.isNotBlank() && message.contains(debugMessage)) {
            println("$tag $message")
        }
    }

    @Synchronized
    override fun logDebug(category: String, action: String, vararg values: String) {
        synchronized(logger) {
            // The line is formatted inside the task, so its timestamp is when the executor runs
            // it, not when logDebug was called.
            executor.execute {
                val message = formatLine(LogLevel.DEBUG, category, action, *values)
                logger.a(message)
                crashLogger.recordCrash(message)
                printDebug(message)
            }
        }
    }

    @Synchronized
    override fun logInfo(category: String, action: String, vararg values: String) {
        synchronized(logger) {
            executor.execute {
                val message = formatLine(LogLevel.INFO, category, action, *values)
                logger.a(message)
                crashLogger.recordCrash(message)
                printDebug(message)
            }
        }
    }

    override fun onAction(action: Action<*>, state: GetState, dispatcher: Dispatcher, continuation: Continuation) {
        // The action is passed down the chain before any reporting is queued.
        continuation.next(action)
        synchronized(analytics) {
            executor.execute {
                var label = action.javaClass.simpleName
                // Any character that is not a letter, digit or space, such as $ or a non-ASCII
                // letter, becomes _.
                label = sanitizePattern.replace(label, "_")
                analytics.sendEvent(label)
                crashLogger.recordCrash(label)
            }
        }

    }


    @Synchronized
    override fun logError(category: String, action: String, vararg values: String) {
        // Same path as logDebug, tagged ERROR.
        synchronized(logger) {
            executor.execute {
                val message = formatLine(LogLevel.ERROR, category, action, *values)
                logger.a(message)
                crashLogger.recordCrash(message)
                printDebug(message)
            }
        }
    }
}
