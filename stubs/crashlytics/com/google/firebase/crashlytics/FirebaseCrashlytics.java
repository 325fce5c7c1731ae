// Stand-in for firebase-crashlytics' FirebaseCrashlytics (not served by any registry here): keeps the last 64 KB of log lines in memory, as the real one does for a crash report.
package com.google.firebase.crashlytics;

import java.util.ArrayDeque;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final int MAX_CHARS = 64 * 1024;

    private final ArrayDeque<String> logs = new ArrayDeque<>();
    private int size;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        logs.addLast(message);
        size += message.length();
        while (size > MAX_CHARS) {
            size -= logs.removeFirst().length();
        }
    }
}
