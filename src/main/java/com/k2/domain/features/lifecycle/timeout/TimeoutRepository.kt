package com.k2.domain.features.lifecycle.timeout

/**
 * Timeout and lock time are Long values. This interface does not fix their units.
 */
interface TimeoutRepository {
    fun clear()
    fun setApplicationTimeout(timeoutSetting: String)
    fun setSignOutOnTimeout(signOut: Boolean)
    fun setTimeoutStart(date: Long)
    fun lockApp()
    fun resetAttempts()
    fun setExitTime(date: Long)
    fun getStartTime(): Long
    fun getLastActiveTime(): Long
    fun getFailedAttempts(): Int
    fun isTimeoutConfigured(): Boolean
    fun hasTimeout(): Boolean
    fun isSignOutOnTimeout(): Boolean
}
