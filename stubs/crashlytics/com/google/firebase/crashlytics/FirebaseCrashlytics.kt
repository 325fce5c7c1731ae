// Stand-in for firebase-crashlytics' FirebaseCrashlytics (not served by any registry here): keeps the last 64 KB of log lines in memory, as the real one keeps them for a crash report.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    private val logs = ArrayDeque<String>()
    private var size = 0

    @Synchronized
    fun log(message: String) {
        logs.addLast(message)
        size += message.length
        while (size > 64 * 1024) size -= logs.removeFirst().length
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
