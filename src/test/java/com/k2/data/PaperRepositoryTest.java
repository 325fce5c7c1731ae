/*
 * Checks that a login saved through one DefaultLoginService is read back by a second service built
 * on a new PaperUserSessionRepository over PaperDb.
 */
package com.k2.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.k2.data.database.PaperDb;
import com.k2.domain.features.auth.CurrentLoginState;
import com.k2.domain.features.auth.DefaultLoginService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaperRepositoryTest {

  @Test
  public void sessionWrittenThroughTheLoginServiceIsReadBackFromDisk() {
    // PaperDb must be set up with the test application before any repository reads or writes.
    PaperDb.init(RuntimeEnvironment.getApplication());
    DefaultLoginService login = new DefaultLoginService(() -> { }, new PaperUserSessionRepository());
    login.setPendingServerUrl("http://127.0.0.1:8080/");
    login.loginWithCredentials("ACME\\alice", "alice123");
    login.setFqn("ACME:ACME\\alice");

    DefaultLoginService again = new DefaultLoginService(() -> { }, new PaperUserSessionRepository());
    // The pending server url becomes the session's server url once the credential login runs,
    // alongside the username and password.
    assertEquals(new CurrentLoginState.LoggedIn.Basic("http://127.0.0.1:8080/", "ACME\\alice", "alice123"), again.getCurrentLoginState());
    assertEquals("ACME:ACME\\alice", again.getFqn());
  }
}
