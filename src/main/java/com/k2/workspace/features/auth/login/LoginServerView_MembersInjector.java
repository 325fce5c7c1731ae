/*
 * Writes a LoginServerComponent and ApplicationSettings into fields of a LoginServerView, one
 * static setter per field; they share no state, so their call order doesn't matter.
 */
package com.k2.workspace.features.auth.login;

import com.k2.domain.features.auth.login.server.LoginServerComponent;
import com.k2.workspace.features.settings.ApplicationSettings;

import dagger.MembersInjector;

public final class LoginServerView_MembersInjector {
  public static void injectLoginServerComponent(LoginServerView instance,
      LoginServerComponent serverComponent) {
    instance.serverComponent = serverComponent;
  }

  public static void injectApplicationSettings(LoginServerView instance,
      ApplicationSettings applicationSettings) {
    instance.applicationSettings = applicationSettings;
  }
}
