/*
 * Writes injected dependencies directly into fields of an ExternalAuthenticationActivity, one
 * static method per field. The methods keep no state and don't check their arguments, so a null is
 * stored as given. Each one touches a different field, so they can run in any order.
 */
package com.k2.workspace.features.auth;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.auth.login.external.ExternalAuthComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.DelayedExecutor;

import dagger.MembersInjector;

public final class ExternalAuthenticationActivity_MembersInjector {
  public static void injectLoginService(ExternalAuthenticationActivity instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void injectExternalAuthComponent(ExternalAuthenticationActivity instance,
      ExternalAuthComponent externalAuthComponent) {
    // The component is stored in the activity's field named component, not one named after the
    // parameter.
    instance.component = externalAuthComponent;
  }

  public static void injectLogger(ExternalAuthenticationActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectDelayedExecutor(ExternalAuthenticationActivity instance,
      DelayedExecutor delayedExecutor) {
    instance.delayedExecutor = delayedExecutor;
  }
}
