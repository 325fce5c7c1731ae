/*
 * Exercises the networking layer directly against a local StubServer, with no screens: the auth
 * service's server probe and credential sign-in, task fetching and saving through the Retrofit
 * repository, and the form handler's ajax replay. Before each test, wire builds a new StubServer,
 * installs an empty default CookieManager and initialises Paper storage. It then builds one
 * session repository, login service, error extractor and ConnectionBuilder, which the test methods
 * share. The task and form tests call signIn first, so the login service holds the server address
 * and credentials before any request is made. Once the test ends, stop closes the server.
 */
package com.k2.networking;

import static com.k2.StubServer.plain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.k2.StubServer;
import com.k2.data.PaperKeyValueStore;
import com.k2.data.PaperUserSessionRepository;
import com.k2.data.database.PaperDb;
import com.k2.domain.Failure;
import com.k2.domain.Success;
import com.k2.domain.data.TaskDto;
import com.k2.domain.features.auth.DefaultLoginService;
import com.k2.domain.features.auth.login.credential.AuthError;
import com.k2.domain.features.auth.login.credential.AuthSuccess;
import com.k2.domain.features.auth.login.server.LoginError;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.RequestException;
import com.k2.domain.other.TokenFetcher;
import com.k2.domain.other.events.GreenRobotEventBus;
import com.k2.domain.other.utils.StringAtm;
import com.k2.domain.other.utils.cookies.CookieInteractor;
import com.k2.networking.error.RequestExceptionExtractor;
import com.k2.networking.error.ServerResponseParser;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sign-in, tasks and form replay against stubs/server, through the session, login service,
 * connection builder and error extractor as the app wires them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerCallsTest {
  /**
   * Rebuilt by wire before every test, so no server, session or connection state carries over from
   * an earlier test.
   */
  private StubServer server;
  private PaperUserSessionRepository session;
  private DefaultLoginService login;
  private RequestExceptionExtractor extractor;
  private ConnectionBuilder connections;

  @Before
  public void wire() throws Exception {
    server = new StubServer();
    // Replaces the JVM-wide default cookie handler with an empty one, so cookies an earlier test's
    // server set are not kept.
    CookieHandler.setDefault(new CookieManager());
    // Initialised before the Paper-backed session repository and key-value store below are
    // created.
    PaperDb.init(RuntimeEnvironment.getApplication());
    session = new PaperUserSessionRepository();
    login = new DefaultLoginService(() -> { }, session);
    extractor = new RequestExceptionExtractor(plain(Logger.class), plain(StringAtm.class), () -> true, new ServerResponseParser());
    connections = new ConnectionBuilder(login, plain(TokenFetcher.class), new GreenRobotEventBus(), new PaperKeyValueStore());
  }

  @After
  public void stop() throws Exception {
    server.close();
  }

  private void signIn() {
    // The login service here is the one that both the ConnectionBuilder and the session-backed
    // form handler share.
    login.setPendingServerUrl(server.baseUrl);
    login.loginWithCredentials("ACME\\alice", "alice123");
  }

  @Test
  public void probeAsksForCredentialsAndBasicSignInChecksThePassword() {
    // The auth service gets the same extractor, connections and login service, so its failures go
    // through the app's error mapping.
    K2AuthService auth = new K2AuthService(extractor, connections, login);
    // A Basic server answers the anonymous probe with 401 and no Bearer challenge: connected (7).
    LoginError probe = ((Failure<LoginError>) auth.verifyServerLogin(server.baseUrl, UUID.randomUUID(), false)).getReason();
    assertEquals(7, probe.getError().getStatusCode());
    assertNull(probe.getBearerUrl());

    // The expected FQN is the domain, a colon, then the user name exactly as typed, backslash
    // included.
    AuthSuccess ok = ((Success<AuthSuccess>) auth.signInWithCredentials(server.baseUrl, "ACME\\alice", "alice123", UUID.randomUUID())).getValue();
    assertEquals("ACME:ACME\\alice", ok.getUser().getFqn());
    // A wrong password fails with the same status code as the anonymous probe, carried as a
    // RequestException inside the AuthError.
    AuthError refused = ((Failure<AuthError>) auth.signInWithCredentials(server.baseUrl, "ACME\\alice", "wrong", UUID.randomUUID())).getReason();
    assertEquals(7, ((RequestException) refused.getError()).getStatusCode());
  }

  @Test
  public void tasksAreFetchedAndAnActionedTaskLeavesTheList() {
    signIn();
    RetrofitK2ApiRepository api = new RetrofitK2ApiRepository(connections, extractor, new GreenRobotEventBus(), login, plain(Logger.class));
    List<TaskDto> tasks = ((Success<List<TaskDto>>) api.getTasks(false)).getValue();
    // Serials are sorted before comparing, so the order the server lists the three items in
    // doesn't matter.
    assertEquals(List.of("102_3", "103_5", "104_2"), tasks.stream().map(TaskDto::getSerialNumber).sorted().collect(Collectors.toList()));

    TaskDto task = tasks.stream().filter(t -> t.getSerialNumber().equals("102_3")).findFirst().get();
    // Choosing an action on the fetched DTO and saving it completes the task on the stub, so the
    // next fetch leaves it out.
    task.setSelectedCustomAction("Approve");
    assertTrue(api.saveTask(task) instanceof Success);
    List<TaskDto> after = ((Success<List<TaskDto>>) api.getTasks(false)).getValue();
    assertFalse(after.stream().anyMatch(t -> t.getSerialNumber().equals("102_3")));
  }

  @Test
  public void formAjaxReplayActionsItsTaskOnce() {
    signIn();
    // Returns an empty cookie for any URL and names the header XSRFToken, so the replay runs
    // without a cookie store.
    CookieInteractor noXsrf = new CookieInteractor() {
      @Override public String getCookie(String url) { return ""; }
      @Override public String getCookieHeader() { return "XSRFToken"; }
    };
    // Built on the session repository that signIn filled through the login service.
    OkhttpFormSyncHandler handler = new OkhttpFormSyncHandler(session, extractor, noXsrf);
    String ajax = server.baseUrl + "Runtime/AjaxCall.ashx";
    // A url-encoded ajax body: the form name with + for its space, the task serial 104_2, the
    // action and one field value.
    String body = "method=submit&form=Leave+Approval&SerialNo=104_2&action=Approve&Days=2";
    assertTrue(handler.submitFormAction(ajax, body) instanceof Success);
    // The task is completed now, so the same replay is refused.
    assertTrue(handler.submitFormAction(ajax, body) instanceof Failure);
  }
}
