/*
 * Runs one stored completion callback after a delay on its own single scheduler thread, and also
 * runs one-off delayed blocks. Call setCompletion before schedule; each new schedule cancels a
 * pending run that has not started, so only the latest delay fires.
 */
package com.k2.domain.features.threading

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Implementation of DelayedExecutor.
 */
class DefaultDelayedExecutor @Inject constructor() : DelayedExecutor {
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var scheduledTask: ScheduledFuture<*>? = null
    private var completion: (() -> Unit)? = null
    
    override fun setCompletion(completion: () -> Unit) {
        this.completion = completion
    }
    
    override fun schedule(delay: Long, timeUnit: TimeUnit) {
        scheduledTask?.cancel(false)
        scheduledTask = scheduler.schedule(Runnable {
            // The completion is read when the timer fires, so a later setCompletion still applies;
            // nothing runs if none was set.
            completion?.invoke()
        }, delay, timeUnit)
    }
    
    override fun cancel() {
        scheduledTask?.cancel(false)
    }
    
    // Uses its own scheduler, independent of the pending completion task.
    override fun executeDelayed(timeUnit: TimeUnit, delay: Long, block: () -> Unit) {
        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.schedule(Runnable { block() }, delay, timeUnit)
        // By default, shutdown still lets the already scheduled block run, and then the thread
        // ends.
        executor.shutdown()
    }
}
