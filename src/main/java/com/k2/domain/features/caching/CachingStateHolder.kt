/*
 * Single shared holder of the current item URL, the time that URL was set, and a boolean flag kept
 * in an AtomicBoolean.
 */
package com.k2.domain.features.caching

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

object CachingStateHolder {
    val instance: CachingStateHolder get() = this
    private val atomicFlag = AtomicBoolean(false)

    // Setting the URL also records when it was set; clearing it clears the time
    var currentItemUrl: String? = null
        set(url) {
            field = url
            currentItemTime = if (url != null) Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()) else null
        }
    var currentItemTime: Calendar? = null
        private set

    var flag: Boolean
        get() {
            return atomicFlag.get()
        }
        set(value) {
            atomicFlag.set(value)
        }

    /**
     * Changes the flag only if it still equals expect, and returns whether it did, so
     * compareAndSetFlag(false, true) lets one caller claim a false flag.
     */
    fun compareAndSetFlag(expect: Boolean, update: Boolean): Boolean {
        return atomicFlag.compareAndSet(expect, update)
    }

    fun isCurrentItem(itemUrl: String): Boolean {
        return itemUrl == currentItemUrl
    }
}
