/*
 * Checks that the login service reports the state of whichever sign-in ran last (basic
 * credentials, OAuth or external auth) and that logout clears it. The web form authenticator is
 * replaced by a counter, so the test can see that logout calls authenticate once while the server
 * URL from the last sign-in is kept.
 */
package com.k2.domain.features.auth

import com.k2.domain.FakeSession
import com.k2.domain.other.WebFormAuthenticator
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultLoginServiceTest {
    /**
     * Counts calls to the authenticator's authenticate, which logout is expected to make exactly
     * once.
     */
    private var webSignOuts = 0
    private val service = DefaultLoginService(object : WebFormAuthenticator {
        override fun authenticate() { webSignOuts++ }
    }, FakeSession())

    @Test
    fun loginStateFollowsTheLastSignIn() {
        assertEquals(CurrentLoginState.LoggedOut, service.currentLoginState)

        service.setPendingServerUrl("https://k2.test")
        service.loginWithCredentials("denise", "secret")
        // The basic state takes its URL from setPendingServerUrl, so that call has to come before
        // loginWithCredentials.
        assertEquals(CurrentLoginState.LoggedIn.Basic("https://k2.test", "denise", "secret"), service.currentLoginState)

        service.loginWithOAuth("token", "https://aad.test", "https://login.test/tenant")
        // The OAuth state replaces the basic one; loginWithOAuth takes the token first, while the
        // OAuth state holds the server URL first.
        assertEquals(CurrentLoginState.LoggedIn.OAuth("https://aad.test", "token", "https://login.test/tenant"), service.currentLoginState)

        service.logout()
        assertEquals(1, webSignOuts)
        assertEquals(CurrentLoginState.LoggedOut, service.currentLoginState)
        // sign-out keeps the server, so the next sign-in starts there
        assertEquals("https://aad.test", service.serverUrl)

        service.loginWithExternalAuth("https://aad.test")
        assertEquals(CurrentLoginState.LoggedIn.ExternalAuth("https://aad.test"), service.currentLoginState)
    }
}
