/*
 * Fills the dependencies of a ServerConfigChangeActivity through one static setter per field:
 * server change component, logger, device details manager and push deregistration handler. Each
 * setter only assigns, so the activity sees a dependency only after its setter has run.
 */
package com.k2.workspace.features.appconfig;

import com.k2.domain.features.appconfig.server_change.ServerChangeComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.workspace.features.push.PushDeRegistrationHandler;

import dagger.MembersInjector;

public final class ServerConfigChangeActivity_MembersInjector {
  public static void injectServerChangeComponent(
      ServerConfigChangeActivity instance, ServerChangeComponent serverChangeComponent) {
    // Writes to the field called component, so the activity refers to its ServerChangeComponent by
    // that name.
    instance.component = serverChangeComponent;
  }

  public static void injectLogger(ServerConfigChangeActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectDeviceDetailsManager(
      ServerConfigChangeActivity instance, DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectPushDeRegistrationHandler(
      ServerConfigChangeActivity instance, PushDeRegistrationHandler pushDeRegistrationHandler) {
    instance.pushDeRegistrationHandler = pushDeRegistrationHandler;
  }
}
