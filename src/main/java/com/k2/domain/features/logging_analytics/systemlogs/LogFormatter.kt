package com.k2.domain.features.logging_analytics.systemlogs

import javax.inject.Inject

class LogFormatter @Inject constructor() {

    /**
     * Rewrites each entry in place and returns the same list instance.
     */
    fun sanitizeLogs(logs: MutableList<String>): MutableList<String> {
        for (index in logs.indices) {
            logs[index] = sanitizeLog(logs[index])
        }

        return logs
    }

    companion object {

        fun sanitizeLog(log: String): String {
            // Example: "[x,y,z,w]" becomes "x y/z:w"; any later commas stay.
            return log
                .replace("\\[".toRegex(), "") //Removes the [
                .replace("]".toRegex(), "") //Removes the ]
                .replaceFirst(",".toRegex(), " ") //Replaces the first comma with a space
                .replaceFirst(",".toRegex(), "/") //Replaces the next comma with a `/`
                .replaceFirst(",".toRegex(), ":") //Replaces the next comma with a `:`
        }
    }

}
