/*
 * Adds text to the Firebase Crashlytics log, which goes with later crash reports, rather than
 * reporting a crash itself.
 */
package com.k2.workspace.features.logging_analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.k2.domain.features.logging_analytics.CrashLogger
import javax.inject.Inject

class K2FirebaseCrashLogger @Inject constructor() : CrashLogger {

    @Synchronized
    override fun recordCrash(msg: String) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(msg)
    }
}
