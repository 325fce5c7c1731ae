/*
 * Locks the app after an idle timeout and tracks how many activities have resumed against how many
 * have ended. Ending one records an exit time and schedules a 1500 ms delayed completion; a resume
 * within that window cancels it, and otherwise the completion stores the last active time. On
 * resume or on an external activity result, the stored time is compared with the application
 * timeout in seconds. That check either locks the app and dispatches AppLocked, or unlocks it and
 * clears the time to -1. All repository work runs through the background executor.
 */
package com.k2.domain.features.lifecycle

import com.k2.domain.features.lifecycle.timeout.TimeoutRepository
import com.k2.domain.features.push.UnseenTaskCounter
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.user_session.UserSessionRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import zendesk.suas.Store

@Singleton
class TimeoutLifecycleController @Inject constructor(
    private val delayedExecutor: DelayedExecutor,
    private val backgroundExecutor: BackgroundExecutor,
    private val userSessionRepository: UserSessionRepository,
    private val timeoutRepository: TimeoutRepository,
    private val store: Store,
    private val unseenTaskCounter: UnseenTaskCounter
) : LifecycleController {

    /**
     * Raised on resume and lowered on end, and read by the delayed completion on a background
     * thread, hence volatile.
     */
    @Volatile
    private var externalActivityCount = 0

    init {
        // Runs once the scheduled delay elapses without being cancelled
        delayedExecutor.setCompletion {
            backgroundExecutor.execute {
                // The unseen task count is reset before the login check, so the reset happens even
                // when logged out.
                unseenTaskCounter.reset()
                if (!userSessionRepository.isLoggedIn()) {
                    return@execute
                }

                // Record the time only if unlocked and no activity resumed during the delay.
                if (!timeoutRepository.isAppLocked() && hasNoExternalActivity()) {
                    timeoutRepository.setLastActiveTime(System.currentTimeMillis())
                }
            }
        }
    }

    override fun onExternalActivityEnded() {
        --externalActivityCount
        timeoutRepository.setExitTime(System.currentTimeMillis())
        // If onActivityResumed runs within 1500 ms, its cancel keeps the completion from recording
        // a last active time.
        delayedExecutor.schedule(1500, TimeUnit.MILLISECONDS)
    }

    /**
     * Negative inputs mean unset and never time out. Elapsed time is truncated to whole seconds:
     * with last active at 10,000 ms and now at 14,900 ms it is 4 s, so a 5 s timeout is not
     * reached.
     */
    private fun isTimedOut(lastTimeExitedApp: Long, allowedTimeout: Int): Boolean {
        if (lastTimeExitedApp < 0) {
            return false
        }

        if (allowedTimeout < 0) {
            return false
        }

        val now = System.currentTimeMillis()
        val elapsed = TimeUnit.SECONDS.convert(now - lastTimeExitedApp, TimeUnit.MILLISECONDS)
        return elapsed >= allowedTimeout.toLong()
    }

    override fun clearTimeoutState() {
        // The exit time becomes the last active time; if no exit was recorded this copies -1,
        // which isTimedOut treats as not timed out.
        timeoutRepository.setLastActiveTime(timeoutRepository.getExitTime())
        timeoutRepository.setExitTime(-1)
    }

    override fun onActivityResumed() {
        ++externalActivityCount
        delayedExecutor.cancel()
        handleActivityResume()
    }

    override fun getApplicationTimeout(): Int {
        return timeoutRepository.getApplicationTimeout()
    }

    override fun hasNoExternalActivity() = externalActivityCount <= 0

    override fun externalActivityResult() {
        backgroundExecutor.execute {
            if (!userSessionRepository.isLoggedIn()) {
                // When logged out, the app is unlocked and the last active time is cleared to -1.
                timeoutRepository.unlockApp()
                timeoutRepository.setLastActiveTime(-1)
                return@execute
            }

            var timeout = timeoutRepository.getApplicationTimeout()
            // The application timeout is the allowed idle time in seconds. Zero is raised to 1,
            // so a zero timeout still needs a full second.
            if (timeout == 0) {
                timeout = 1
            }
            val lastActiveTime = timeoutRepository.getLastActiveTime()

            if (isTimedOut(lastActiveTime, timeout)) {
                timeoutRepository.lockApp()
                store.dispatch(LifecycleActions.AppLocked)
            } else {
                timeoutRepository.unlockApp()
                // Clearing to -1 means later checks will not lock until a new last active time is
                // stored.
                timeoutRepository.setLastActiveTime(-1)
            }
        }
    }

    override fun onUserInteractionTimeout() {
        backgroundExecutor.execute {
            if (!userSessionRepository.isLoggedIn()) {
                return@execute
            }

            // Locks at once, whatever time has elapsed; AppLocked is dispatched only when the app
            // changes from unlocked to locked.
            if (!timeoutRepository.isAppLocked()) {
                timeoutRepository.lockApp()
                store.dispatch(LifecycleActions.AppLocked)
            }
        }
    }

    override fun externalActivityStarted() {
        backgroundExecutor.execute {
            if (!userSessionRepository.isLoggedIn()) {
                return@execute
            }

            if (!timeoutRepository.isAppLocked()) {
                // Sets the last active time 300,000 ms ahead, so elapsed time stays negative until
                // then; with a 60 s timeout, a check locks only from 6 minutes after this call.
                timeoutRepository.setLastActiveTime(System.currentTimeMillis() + 5 * 60 * 1000)
            }
        }
    }

    private fun handleActivityResume() {
        backgroundExecutor.execute {
            if (!userSessionRepository.isLoggedIn()) {
                timeoutRepository.unlockApp()
                timeoutRepository.setLastActiveTime(-1)
                return@execute
            }

            val lastActiveTime = timeoutRepository.getLastActiveTime()
            var timeout = timeoutRepository.getApplicationTimeout()
            // Same rule as externalActivityResult: a timeout of 0 allows 1 second.
            if (timeout == 0) {
                timeout = 1
            }

            if (isTimedOut(lastActiveTime, timeout)) {
                timeoutRepository.lockApp()
                store.dispatch(LifecycleActions.AppLocked)
            } else {
                timeoutRepository.unlockApp()
                timeoutRepository.setLastActiveTime(-1)
            }
        }
    }
}
