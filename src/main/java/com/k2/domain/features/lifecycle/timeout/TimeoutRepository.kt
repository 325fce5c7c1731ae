/*
 * Storage contract for timeout settings and lock status: the timeout, which is set as a String but
 * read back as an Int, the sign-out flag, last-active and exit times as longs, and the locked
 * flag.
 */
package com.k2.domain.features.lifecycle.timeout

interface TimeoutRepository {
    fun clear()
    fun setApplicationTimeout(timeoutSetting: String)
    fun setSignOutOnTimeout(signOut: Boolean)
    fun setLastActiveTime(date: Long)
    fun lockApp()
    fun unlockApp()
    fun setExitTime(date: Long)
    fun getExitTime(): Long
    fun getLastActiveTime(): Long
    fun getApplicationTimeout(): Int
    fun isTimeoutConfigured(): Boolean
    fun isAppLocked(): Boolean
    fun isSignOutOnTimeout(): Boolean
}
