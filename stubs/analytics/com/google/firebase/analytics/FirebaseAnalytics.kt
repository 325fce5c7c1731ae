// Stand-in for firebase-analytics' FirebaseAnalytics (it sends to Google's service, not to be had here): keeps the last 256 events logged while collection is on, one instance per app.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.WeakHashMap

class FirebaseAnalytics private constructor() {

    private val events = ArrayDeque<Pair<String, Bundle?>>()
    private var collectionEnabled = true

    @Synchronized
    fun logEvent(name: String, params: Bundle?) {
        if (!collectionEnabled) return
        events.addLast(name to params)
        if (events.size > 256) events.removeFirst()
    }

    @Synchronized
    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private val instances = WeakHashMap<Context, FirebaseAnalytics>()

        @JvmStatic
        fun getInstance(context: Context) = synchronized(instances) { instances.getOrPut(context.applicationContext) { FirebaseAnalytics() } }
    }
}
