// Stand-in for com.volokh.danylo.vonalogger.VoNaLogger (not served by any registry here): appends lines to a log file in the folder it is given.
package com.volokh.danylo.vonalogger

import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.IOException

class VoNaLogger private constructor(dir: File?, private val name: String, private val maxSize: Int, private val showLogs: Boolean) {

    private val current = File(dir, "$name.txt")
    private val previous = File(dir, "${name}_1.txt")
    private val pending = mutableListOf<String>()
    private var stopped = false

    // Writes the pending lines; past the size limit the file becomes the previous one.
    private fun write() {
        FileWriter(current, true).use { writer -> pending.forEach { writer.write(it + "\n") } }
        pending.clear()
        if (current.length() > maxSize) {
            previous.delete()
            current.renameTo(previous)
        }
    }

    /** Logs a line; between a() and b() it waits in memory. */
    @Synchronized
    fun a(line: String) {
        if (showLogs) Log.d(name, line)
        pending.add(line)
        if (!stopped) {
            try {
                write()
            } catch (e: IOException) {
                Log.e(name, "cannot write $current", e)
            }
        }
    }

    /** Stops writing and returns the log files, oldest first. */
    @Synchronized
    fun a(): Array<File> {
        stopped = true
        return listOf(previous, current).filter { it.exists() }.toTypedArray()
    }

    /** Writes again, starting with the lines that waited. */
    @Synchronized
    @Throws(IOException::class)
    fun b() {
        stopped = false
        write()
    }

    class Builder {

        private var dir: File? = null
        private var name = "log"
        private var maxSize = 0
        private var showLogs = false

        /** Folder of the log files. */
        fun a(dir: File) = apply { this.dir = dir }

        /** Name of the log file. */
        fun a(name: String) = apply { this.name = name }

        /** Size limit of a log file, in bytes. */
        fun a(maxSize: Int) = apply { this.maxSize = maxSize }

        /** Whether the lines also go to logcat. */
        fun a(showLogs: Boolean) = apply { this.showLogs = showLogs }

        fun build() = VoNaLogger(dir, name, maxSize, showLogs)
    }
}
