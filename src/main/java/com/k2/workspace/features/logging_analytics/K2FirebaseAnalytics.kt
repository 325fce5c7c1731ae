/*
 * Sends each analytics message to Firebase Analytics as an event.
 */
package com.k2.workspace.features.logging_analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.k2.domain.features.logging_analytics.Analytics
import javax.inject.Inject

class K2FirebaseAnalytics @Inject constructor(
        private val firebaseAnalytics: FirebaseAnalytics
) : Analytics {

    @Synchronized
    override fun sendEvent(message: String) {
        // The message becomes the event name, and null means the event has no parameters.
        firebaseAnalytics.logEvent(message, null)
    }
}
