package com.k2.domain.features.threading

import java.util.concurrent.TimeUnit

/**
 * Schedules a task to run after a delay.
 */
interface DelayedExecutor {
    /**
     * Sets the completion block to execute when the timer fires.
     */
    fun setCompletion(completion: () -> Unit)

    /**
     * Schedules the task to run after the specified delay.
     */
    fun schedule(delay: Long, timeUnit: TimeUnit)

    /**
     * Cancels any pending execution.
     */
    fun cancel()

    /**
     * Runs the given block once after the specified delay.
     */
    fun executeDelayed(timeUnit: TimeUnit, delay: Long, block: () -> Unit)
}
