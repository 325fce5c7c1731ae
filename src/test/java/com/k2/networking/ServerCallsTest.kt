package com.k2.networking

import android.app.Application
import com.k2.StubServer
import com.k2.data.PaperKeyValueStore
import com.k2.data.PaperUserSessionRepository
import com.k2.data.database.PaperDb
import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.features.auth.DefaultLoginService
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.RequestException
import com.k2.domain.other.TokenFetcher
import com.k2.domain.other.WebFormAuthenticator
import com.k2.domain.other.events.GreenRobotEventBus
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.other.utils.cookies.CookieInteractor
import com.k2.networking.error.RequestExceptionExtractor
import com.k2.networking.error.ServerResponseParser
import com.k2.plain
import java.net.CookieHandler
import java.net.CookieManager
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Sign-in, tasks and form replay against stubs/server, through the session, login service,
 * connection builder and error extractor as the app wires them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerCallsTest {
    private lateinit var server: StubServer
    private lateinit var session: PaperUserSessionRepository
    private lateinit var login: DefaultLoginService
    private lateinit var extractor: RequestExceptionExtractor
    private lateinit var connections: ConnectionBuilder

    @Before
    fun wire() {
        server = StubServer()
        CookieHandler.setDefault(CookieManager())
        PaperDb.init(RuntimeEnvironment.getApplication())
        session = PaperUserSessionRepository()
        login = DefaultLoginService(plain(WebFormAuthenticator::class.java), session)
        val online = object : NetworkInfo { override fun isOnline() = true }
        extractor = RequestExceptionExtractor(plain(Logger::class.java), plain(StringAtm::class.java), online, ServerResponseParser())
        connections = ConnectionBuilder(login, plain(TokenFetcher::class.java), GreenRobotEventBus(), PaperKeyValueStore())
    }

    @After
    fun stop() = server.close()

    private fun signIn() {
        login.setPendingServerUrl(server.baseUrl)
        login.loginWithCredentials("ACME\\alice", "alice123")
    }

    @Test
    fun probeAsksForCredentialsAndBasicSignInChecksThePassword() {
        val auth = K2AuthService(extractor, connections, login)
        // A Basic server answers the anonymous probe with 401 and no Bearer challenge: connected (7).
        val probe = (auth.verifyServerLogin(server.baseUrl, UUID.randomUUID(), false) as Failure).reason
        assertEquals(7, probe.error.statusCode)
        assertNull(probe.bearerUrl)

        val user = (auth.signInWithCredentials(server.baseUrl, "ACME\\alice", "alice123", UUID.randomUUID()) as Success).value.user
        assertEquals("ACME:ACME\\alice", user?.fqn)
        val refused = (auth.signInWithCredentials(server.baseUrl, "ACME\\alice", "wrong", UUID.randomUUID()) as Failure).reason
        assertEquals(7, (refused.error as RequestException).statusCode)
    }

    @Test
    fun tasksAreFetchedAndAnActionedTaskLeavesTheList() {
        signIn()
        val api = RetrofitK2ApiRepository(connections, extractor, GreenRobotEventBus(), login, plain(Logger::class.java))
        val tasks = (api.getTasks(false) as Success).value.orEmpty()
        assertEquals(listOf("102_3", "103_5", "104_2"), tasks.map { it.serialNumber }.sorted())

        val task = tasks.first { it.serialNumber == "102_3" }
        task.selectedCustomAction = "Approve"
        assertTrue(api.saveTask(task) is Success)
        assertFalse((api.getTasks(false) as Success).value.orEmpty().any { it.serialNumber == "102_3" })
    }

    @Test
    fun formAjaxReplayActionsItsTaskOnce() {
        signIn()
        val noXsrf = object : CookieInteractor {
            override fun getCookie(url: String) = ""
            override val cookieHeader = "XSRFToken"
        }
        val handler = OkhttpFormSyncHandler(session, extractor, noXsrf)
        val ajax = server.baseUrl + "Runtime/AjaxCall.ashx"
        val body = "method=submit&form=Leave+Approval&SerialNo=104_2&action=Approve&Days=2"
        assertTrue(handler.submitFormAction(ajax, body) is Success)
        // The task is completed now, so the same replay is refused.
        assertTrue(handler.submitFormAction(ajax, body) is Failure)
    }
}
