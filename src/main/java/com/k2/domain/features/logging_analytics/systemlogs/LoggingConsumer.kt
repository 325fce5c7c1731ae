/*
 * Turns requests from the log screen into Suas async actions. Each public method returns an
 * AsyncMiddleware action whose body runs on the background executor and reads the log store. The
 * action then either dispatches LogsLoaded for the reducer or emails the logs. Loaded lists are
 * filtered by an optional formatted argument and a search string, then grouped and ordered by
 * their prefix before dispatch.
 */
package com.k2.domain.features.logging_analytics.systemlogs

import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.LogDataStore
import com.k2.domain.features.logging_analytics.LogLevel
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.utils.EmailClient
import com.k2.domain.other.utils.SystemInfo
import com.k2.domain.other.utils.addAllUrlParameters
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware

class LoggingConsumer
@Inject constructor(private val logDataStore: LogDataStore,
                    private val executor: BackgroundExecutor,
                    private val emailClient: EmailClient,
                    private val loginService: LoginService,
                    private val logger: Logger,
                    private val sysInfo: SystemInfo) {

    // Clears the store off the calling thread, then dispatches an empty list with logsExists false
    // so the state shows no logs at all.
    fun deleteLogs(): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
        executor.execute {
            logDataStore.clear()

            val logs : List<String> = listOf()
            dispatcher.dispatch(LoggingActions.LogsLoaded(logs, false))
        }
    }

    fun getLogs(searchString: String, formattedArg: String?, vararg logLevels: LogLevel): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
        executor.execute {

            // logLevels limits which levels are fetched. A non-blank formattedArg keeps only
            // entries whose sanitized text contains it, ignoring case, and strips its linked-item
            // text from each kept entry.
            var logs = if (formattedArg.isNullOrBlank()) {
                logDataStore.fetchLogs(*logLevels)
            } else {
                logDataStore.fetchLogs(*logLevels).mapNotNull {
                    if (LogFormatter.sanitizeLog(it).contains(formattedArg, ignoreCase = true))
                        stripFormattedArgs(it, formattedArg)
                    else
                        null
                }
            }

            // Filter on User Search
            if (searchString.isNotBlank()) {
                // Runs after the formattedArg step, so it matches against entries that may already
                // have been stripped.
                logs = logs.filter { LogFormatter.sanitizeLog(it).contains(searchString, ignoreCase = true) }
            }

            // Only ERROR and INFO entries are checked here, whatever levels or filters were
            // chosen, so a search with no hits can still report that logs exist.
            val logsExists = logDataStore.fetchLogs(LogLevel.ERROR, LogLevel.INFO).any()
            dispatcher.dispatch(LoggingActions.LogsLoaded(sortLogEntries(logs), logsExists))
        }
    }

    // Builds the linked-item message for searchValue with its URL parameters added. It removes
    // that text, with its leading comma and space, from entry; an entry without it comes back
    // unchanged.
    private fun stripFormattedArgs(entry: String, searchValue: String): String {
        val linkedItemStringTo = String.format(DevLoggingStandard.linkedItemMessage, searchValue.addAllUrlParameters())
        val linkedItemStringFrom = String.format(DevLoggingStandard.linkedItemMessage, searchValue.addAllUrlParameters())
        val linkedItemStringWith = String.format(DevLoggingStandard.linkedItemMessage, searchValue.addAllUrlParameters())

        val replaceString = when {
            entry.contains(linkedItemStringTo) -> ", $linkedItemStringTo"
            entry.contains(linkedItemStringFrom) -> ", $linkedItemStringFrom"
            entry.contains(linkedItemStringWith) -> ", $linkedItemStringWith"
            else -> return entry
        }
        return entry.replace(replaceString, "")
    }

    // The dispatcher is unused, so sending mail changes no state; failures reach the caller only
    // through emailErrorCallback, which is passed to the email client.
    fun emailLogs(emailErrorCallback: (String) -> Unit): Action<*> = AsyncMiddleware.create { _, _ ->
        executor.execute {
            val logs = logDataStore.fetchLogs(LogLevel.ERROR, LogLevel.INFO, LogLevel.DEBUG)
            val sb = StringBuilder()
            // Each ERROR, INFO and DEBUG entry takes one line of the body, and the debug details
            // block follows them.
            for (entry in logs) {
                sb.append(entry)
                sb.append("\n")
            }
            appendDebugDetails(sb)
            emailClient.sendEmail(sb.toString(), emailErrorCallback)
        }
    }

    private fun appendDebugDetails(sb: StringBuilder) {
        val debugDetails = ArrayList<String>()
        sb.append("Debug Details\n")
        val buildNumber = "Build Nr" + sysInfo.buildNumber
        // Removes "." plus the build number from the version, e.g. appVersion "4.2.7" with
        // buildNumber "7" gives "Release Nr4.2".
        val releaseNumber = "Release Nr" + sysInfo.appVersion.replace("." + sysInfo.buildNumber, "")
        val serverUrl = "Server Url" + loginService.serverUrl

        val deviceName = "Device Name" + sysInfo.deviceName
        val buildDetails = sysInfo.buildDetails

        debugDetails.add(buildNumber)
        debugDetails.add(releaseNumber)
        debugDetails.add(serverUrl)
        debugDetails.add(deviceName)
        // Each build detail gets its own line after the fixed fields.
        debugDetails.addAll(buildDetails)

        for (entry in debugDetails) {
            sb.append(entry + "\n")
        }
    }

    // Groups entries by their timestamp prefix and returns them newest first
    private fun sortLogEntries(logs: List<String>): MutableList<String> {
        // Entries without the separator are dropped. The key is the text before the first
        // separator, cut at the first "[", so "10:05[main]" followed by the separator and a
        // message groups under "10:05".
        val logSeparator = logger.separator
        val sortedLogs = mutableListOf<String>()
        val orderedLogs = hashMapOf<String, MutableList<String>>()
        logs.filter { it.contains(logSeparator) }.forEach {
            try {
                val formattedLog = it.split(logSeparator)[0].substringBefore("[")
                if (orderedLogs.containsKey(formattedLog)) {
                    orderedLogs[formattedLog]?.add(it)
                } else {
                    orderedLogs[formattedLog] = mutableListOf(it)
                }
            } catch (exception: Exception) {
                // An entry that throws is logged and left out of the result, and sorting goes on
                // with the rest.
                logger.logError(DevLoggingStandard.logs, DevLoggingStandard.errorSortingLogEntry, it)
                exception.printStackTrace()
            }
        }
        // Keys compare as plain strings in descending order, and entries inside a group keep their
        // fetched order.
        orderedLogs.toSortedMap(compareByDescending { it })
                .forEach { (_, collection) ->
                    collection.forEach { sortedLogs.add(it) }
                }
        return sortedLogs
    }
}
