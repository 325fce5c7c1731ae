/*
 * Writes injected dependencies straight into fields of a LoginActivity, one static method per
 * field. Nothing is kept in this class and no argument is checked. Since each method sets a
 * separate field, their order doesn't matter, but the activity sees a field only after its method
 * has run.
 */
package com.k2.workspace.features.auth.login;

import com.k2.domain.features.auth.login.LoginMainComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.workspace.features.push.PushDeRegistrationHandler;

import dagger.MembersInjector;

public final class LoginActivity_MembersInjector {
  public static void injectLoginMainComponent(LoginActivity instance,
      LoginMainComponent loginComponent) {
    // The parameter and the target field are both named loginComponent, although the method name
    // says LoginMainComponent.
    instance.loginComponent = loginComponent;
  }

  public static void injectLogger(LoginActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectDeviceDetailsManager(LoginActivity instance, DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectPushDeRegistrationHandler(LoginActivity instance, PushDeRegistrationHandler pushDeRegistrationHandler) {
    instance.pushDeRegistrationHandler = pushDeRegistrationHandler;
  }
}
