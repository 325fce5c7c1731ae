/*
 * Stores and reads task deep links as one pipe-separated string under a single key. Both methods
 * lock on the injected store, so reads and writes made through this class do not interleave.
 */
package com.k2.domain.features.push

import com.k2.domain.other.KeyValueStore
import javax.inject.Inject

class DeepLinkURL @Inject constructor(private val keyValueStore: KeyValueStore) {

    val deepLinkTag = "TASKDEEPLINKTAG"

    fun storeTaskLinks(serialNumbers: ArrayList<String>, serverUrl: String) {
        synchronized(keyValueStore) {
            var TASKSERIALNUMBER = ""
            var template = serverUrl
            template = template.replace("https", "k2")
            if (serialNumbers.size != 0) {
                for (i in serialNumbers.indices) {
                    if (i > 0) {
                        TASKSERIALNUMBER += "|$template/task/" + serialNumbers[i]
                    } else {
                        TASKSERIALNUMBER += "$template/task/" + serialNumbers[i]
                    }
                }
            }
            keyValueStore.putString(deepLinkTag, TASKSERIALNUMBER)
        }
    }

    fun getTaskLinks(): String {
        synchronized(keyValueStore) { return keyValueStore.getString(deepLinkTag) ?: "" }
    }
}
