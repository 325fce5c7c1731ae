/*
 * Collects log lines that mention any requested level from a set of files. Files are read in the
 * order given, and each line is kept if it contains a level name. The combined list is then
 * reversed as a whole. Both reading methods are synchronized on the extractor instance.
 */
package com.k2.domain.features.logging_analytics

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.AbstractList
import java.util.ArrayList
import javax.inject.Inject

class LoggingFileExtractor @Inject constructor() {

    // Scrapes all the log files and only returns the lines
    // with the matching log level, in reverse order
    @Synchronized
    fun extractFromFiles(files: Array<File>, vararg logLevels: LogLevel): AbstractList<String> {
        val logs = ArrayList<String>()
        for (file in files) {
            logs.addAll(readLogFile(file, *logLevels))
        }
        // The whole list is reversed: files A [a1, a2] and B [b1] yield [b1, a2, a1].
        logs.reverse()
        return logs
    }

    @Synchronized
    fun readLogFile(file: File, vararg levels: LogLevel): List<String> {
        val logs = mutableListOf<String>()
        // use closes both readers even when reading throws; the exception still reaches the
        // caller.
        FileInputStream(file).use { fis ->
            BufferedReader(InputStreamReader(fis)).use { br ->
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    if (matchesLevel(line!!, levels)) {
                        logs.add(line!!)
                    }
                }
            }
        }
        return logs
    }

    fun matchesLevel(s: String, levels: Array<out LogLevel>): Boolean {
        for (level in levels) {
            // A level name anywhere in the line counts, not only in the level field; an empty
            // levels array matches nothing.
            if (s.contains(level.toString())) {
                return true
            }
        }
        return false
    }
}
