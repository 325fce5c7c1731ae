/*
 * Checks the timeout lock and unlocking. The controller records when an external activity ended
 * and, on resume, locks the app if more than the timeout has passed; the lock component then shows
 * the lock and routes to it and back. The unlock test checks how each kind of stored sign-in is
 * verified. Two Delays instances keep the controller's scheduled work apart from the routing
 * reset, so each can be run on its own.
 */
package com.k2.domain.features.lifecycle.timeout

import com.k2.domain.Delays
import com.k2.domain.FakeSession
import com.k2.domain.Inline
import com.k2.domain.MapStore
import com.k2.domain.features.auth.DefaultLoginService
import com.k2.domain.features.lifecycle.TimeoutLifecycleController
import com.k2.domain.features.push.UnseenTaskCounter
import com.k2.domain.features.routing.CurrentRoutingState
import com.k2.domain.features.routing.RoutingReducer
import com.k2.domain.features.routing.RoutingState
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.signOutService
import com.k2.domain.store
import com.k2.domain.stub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeoutLockTest {
    /** Stored under the names the app's timeout repository uses: the setting in seconds, the start, the lock. */
    private val timeouts = object : TimeoutRepository by stub() {
        // The setting is the timeout in seconds as text, and a value that does not parse gives -2;
        // start returns to -1 after a resume that does not lock.
        var setting = "-2"; var start = -1L; var locked = false
        override fun setLastActiveTime(date: Long) { start = date }
        override fun getLastActiveTime() = start
        override fun getApplicationTimeout() = setting.toIntOrNull() ?: -2
        override fun lockApp() { locked = true }
        override fun unlockApp() { locked = false }
        override fun isAppLocked() = locked
    }
    private val login = DefaultLoginService(stub(), FakeSession())
    private var online = false
    private val store = store(RoutingReducer(), AppLockReducer())
    private val routingDelays = Delays()
    private val appDelays = Delays()
    private var locksShown = 0
    /**
     * The controller gets its own session, already signed in.
     */
    private val controller = TimeoutLifecycleController(appDelays, Inline, FakeSession().apply { signedIn = true }, timeouts, store,
        UnseenTaskCounter(MapStore()))

    init {
        TimeoutLockComponent(store, routingDelays).attach(object : TimeoutLockView {
            override fun showLock() { locksShown++ }
        })
    }

    private fun route() = store.state.getState(CurrentRoutingState::class.java).routingState

    @Test
    fun appLeftLongerThanTheTimeoutLocksOnReturn() {
        timeouts.setting = "60"
        controller.onExternalActivityEnded()
        // Running the delay records the start time; resuming at once is within 60 seconds, so
        // nothing locks and the start is reset to -1.
        appDelays.elapse()
        controller.onActivityResumed()
        assertFalse(timeouts.locked)
        assertEquals(-1L, timeouts.start)

        controller.onExternalActivityEnded()
        appDelays.elapse()
        // Moving the start back 61 seconds puts it past the 60-second timeout.
        timeouts.start -= 61_000
        controller.onActivityResumed()
        assertTrue(timeouts.locked)
        assertEquals(1, locksShown)
        assertEquals(RoutingState.RouteToAppLock, route())
        // After the routing delay, the route to the lock is reset to None.
        routingDelays.elapse()
        assertEquals(RoutingState.None, route())
    }

    @Test
    fun unlockFollowsTheStoredSignIn() {
        val lock = AppLockComponent(store, AppLockConsumer(Inline, stub(), login, stub(),
            object : NetworkInfo { override fun isOnline() = online }, stub(), signOutService(login)))
        fun unlock(password: String): AppLockPossibleStates {
            lock.dispatch(AppLockActions.Authenticate(password))
            return store.state.getState(AppLockState::class.java).credentialState
        }
        login.setPendingServerUrl("https://k2.test")
        login.loginWithCredentials("denise", "secret")
        // The network is offline here; with a basic sign-in, a wrong password gives the error key
        // and the stored one authenticates.
        assertEquals(AppLockPossibleStates.ErrorState("authenticationErrorMessage"), unlock("wrong"))
        assertEquals(AppLockPossibleStates.Authenticated, unlock("secret"))

        online = true
        login.loginWithOAuth("token", "https://k2.test", "https://login.test/tenant")
        // With an OAuth sign-in while online, the password is not checked; StartAadAuth is
        // returned with the stored login URL.
        assertEquals("https://login.test/tenant", (unlock("") as AppLockPossibleStates.StartAadAuth).bearerUrl)

        login.loginWithExternalAuth("https://k2.test")
        // With external auth, the stored server URL comes back with a trailing slash added.
        assertEquals(AppLockPossibleStates.StartExternalAuth("https://k2.test/"), unlock(""))
    }
}
