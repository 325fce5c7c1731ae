/*
 * Backs LogDataStore with the files returned by logger.a(). fetchLogs filters those files through
 * LoggingFileExtractor, and clear deletes them; both then call logger.b(). While one call is
 * running, the fetching flag makes another return at once: fetchLogs with an empty list, clear
 * without deleting anything.
 */
package com.k2.domain.features.logging_analytics

import com.volokh.danylo.vonalogger.VoNaLogger
import java.io.IOException
import javax.inject.Inject

class VoNaLogDataStore @Inject constructor(
        private val logger: VoNaLogger,
        private val fileExtractor: LoggingFileExtractor) : LogDataStore {

    private var fetching = false

    override fun fetchLogs(vararg logLevels: LogLevel): List<String> {
        val logs = mutableListOf<String>()
        if (!fetching) {
            fetching = true
            val files = logger.a()
            try {
                logs.addAll(fileExtractor.extractFromFiles(files, *logLevels))
                logger.b()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            fetching = false
        }
        return logs
    }

    override fun clear() {
        if (!fetching) {
            fetching = true
            val logFiles = logger.a()
            for (file in logFiles) {
                // The delete result is ignored, so a file that fails to delete stays in place
                // silently.
                file.delete()
            }
            try {
                logger.b()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            fetching = false
        }
    }
}
