/*
 * Checks where startup routes, based on the login service's state and a managed login config, by
 * dispatching OnStartup and running the scheduled delays. The config buffer's load does nothing,
 * so only the loginConfig the test sets counts.
 */
package com.k2.domain.features.launch

import com.k2.domain.Delays
import com.k2.domain.FakeSession
import com.k2.domain.features.appconfig.ConfigBuffer
import com.k2.domain.features.auth.DefaultLoginService
import com.k2.domain.signOutService
import com.k2.domain.store
import com.k2.domain.stub
import org.junit.Assert.assertEquals
import org.junit.Test

class LaunchComponentTest {
    private val login = DefaultLoginService(stub(), FakeSession())
    private val config = object : ConfigBuffer by stub() {
        override var loginConfig: ConfigBuffer.LoginConfig? = null
        override fun load() {}
    }
    private val delays = Delays()
    private val store = store(LaunchReducer())
    private val component = LaunchComponent(store, stub(), LaunchConsumer(login, delays, stub(), config, signOutService(login), stub()))

    /**
     * Delays.elapse runs the work startup scheduled, so the launch state is read only after it.
     */
    private fun launch(): LaunchState {
        component.dispatchAction(LaunchActions.OnStartup(35, 1, "1.0", false, null, false))
        delays.elapse()
        return store.state.getState(LaunchBaseState::class.java).launchState
    }

    @Test
    fun startRoutesByLoginStateAndManagedServer() {
        // With no sign-in and no config, the login screen opens with no server.
        assertEquals(LaunchState.LoadLoginActivity(null), launch())

        login.setPendingServerUrl("https://k2.test")
        login.loginWithCredentials("denise", "secret")
        assertEquals(LaunchState.LoadInboxActivity, launch())

        config.loginConfig = ConfigBuffer.LoginConfig("https://other.test")
        // A managed server that differs from the signed-in one leads to the server change screen,
        // while a matching one keeps the inbox.
        assertEquals(LaunchState.LoadServerChangeActivity, launch())

        config.loginConfig = ConfigBuffer.LoginConfig("https://k2.test")
        assertEquals(LaunchState.LoadInboxActivity, launch())
    }
}
