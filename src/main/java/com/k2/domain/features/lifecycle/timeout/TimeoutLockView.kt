/*
 * Single callback that TimeoutLockComponent uses to show the lock screen.
 */
package com.k2.domain.features.lifecycle.timeout

interface TimeoutLockView {
    fun showLock()
}
