package com.k2.domain.features.lifecycle.timeout

/**
 * Timeout and lock time are Long values. This interface does not fix their units.
 */
interface TimeoutRepository {
    fun startTimer()
    fun getAttempts(): Int
    fun getLockTime(): Long
    fun clear()
    fun isSessionActive(): Boolean
    fun isAppLocked(): Boolean
    fun stopTimer()
    fun isLockEnabled(): Boolean
    fun getTimeout(): Long
    fun setTimeout(timeout: Long)
    fun setLockEnabled(enabled: Boolean)
    fun setServerUrl(serverUrl: String)
    fun setLockTime(time: Long)
}
