package com.k2.data

import android.app.Application
import com.k2.data.database.PaperDb
import com.k2.domain.features.auth.CurrentLoginState
import com.k2.domain.features.auth.DefaultLoginService
import com.k2.domain.other.WebFormAuthenticator
import com.k2.plain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaperRepositoryTest {

    @Test
    fun sessionWrittenThroughTheLoginServiceIsReadBackFromDisk() {
        PaperDb.init(RuntimeEnvironment.getApplication())
        val login = DefaultLoginService(plain(WebFormAuthenticator::class.java), PaperUserSessionRepository())
        login.setPendingServerUrl("http://127.0.0.1:8080/")
        login.loginWithCredentials("ACME\\alice", "alice123")
        login.setFqn("ACME:ACME\\alice")

        val again = DefaultLoginService(plain(WebFormAuthenticator::class.java), PaperUserSessionRepository())
        assertEquals(CurrentLoginState.LoggedIn.Basic("http://127.0.0.1:8080/", "ACME\\alice", "alice123"), again.currentLoginState)
        assertEquals("ACME:ACME\\alice", again.fqn)
    }
}
