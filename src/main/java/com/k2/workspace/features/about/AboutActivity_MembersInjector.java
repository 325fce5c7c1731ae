/*
 * Sets dependencies on an AboutActivity through one static method per field. Each method writes
 * directly into the activity's field with no null check. The fields must therefore be accessible
 * from this package, and the caller decides the order and whether every injector runs.
 */
package com.k2.workspace.features.about;

import com.k2.domain.features.about.AboutComponent;
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler;

import dagger.MembersInjector;

public final class AboutActivity_MembersInjector {
  public static void injectAboutComponent(AboutActivity instance, AboutComponent aboutComponent) {
    // The target field is named component, not aboutComponent, so renaming it on the activity
    // requires changing this assignment.
    instance.component = aboutComponent;
  }

  public static void injectTimeoutLockComponent(
      AboutActivity instance, TimeoutLockComponent timeoutLockComponent) {
    instance.timeoutLockComponent = timeoutLockComponent;
  }

  public static void injectDeviceDetailsManager(
      AboutActivity instance, DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectErrorStateViewHandler(
      AboutActivity instance, ErrorStateViewHandler errorStateViewHandler) {
    instance.errorStateViewHandler = errorStateViewHandler;
  }
}
