/*
 * Keeps a running count of unseen tasks as a decimal string under one key in a key-value store,
 * locking on the store so each read-modify-write by this class completes before another starts.
 */
package com.k2.domain.features.push

import com.k2.domain.other.KeyValueStore
import javax.inject.Inject

class UnseenTaskCounter @Inject constructor(private val keyValueStore: KeyValueStore) {
    private val unseenTaskTag = "UNSEENSTASKTAG"

    fun getCount(): Int {
        synchronized(keyValueStore) {
            // A missing or non-numeric value reads as 0.
            return keyValueStore.getString(key = unseenTaskTag)?.toIntOrNull() ?: 0
        }
    }

    fun increment(count: Int) {
        synchronized(keyValueStore) {
            // The lock is reentrant, so getCount can run inside it; for example, a stored "3" plus
            // 2 writes "5".
            keyValueStore.putString(key = unseenTaskTag, value = (getCount() + count).toString())
        }
    }

    fun reset() {
        synchronized(keyValueStore) {
            keyValueStore.putString(key = unseenTaskTag, value = 0.toString())
        }
    }
}
