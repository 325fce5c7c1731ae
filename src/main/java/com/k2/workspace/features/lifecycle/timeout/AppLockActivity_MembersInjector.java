/*
 * Static setters that assign eight dependencies to fields of an AppLockActivity, among them a
 * timeout repository, a sign-out data service, a delayed executor and an event bus. Each method
 * writes one field and does nothing else, so the calls have no required order and a later call
 * replaces an earlier one. Null is stored as given.
 */
package com.k2.workspace.features.lifecycle.timeout;

import com.k2.domain.features.lifecycle.timeout.AppLockComponent;
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.SignOutDataService;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.StringAtm;

import dagger.MembersInjector;

public final class AppLockActivity_MembersInjector {
  public static void injectAppLockComponent(AppLockActivity instance,
      AppLockComponent component) {
    // The AppLockComponent parameter is named component and is written to the field of the same
    // name.
    instance.component = component;
  }

  public static void injectTimeoutRepository(AppLockActivity instance,
      TimeoutRepository timeoutRepository) {
    instance.timeoutRepository = timeoutRepository;
  }

  public static void injectLogger(AppLockActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectDelayedExecutor(AppLockActivity instance,
      DelayedExecutor delayedExecutor) {
    instance.delayedExecutor = delayedExecutor;
  }

  public static void injectDeviceDetailsManager(AppLockActivity instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectSignOutDataService(AppLockActivity instance,
      SignOutDataService signOutDataService) {
    instance.signOutDataService = signOutDataService;
  }

  public static void injectEventBus(AppLockActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectStringAtm(AppLockActivity instance, StringAtm stringAtm) {
    // Like the other setters, this one needs the activity's stringAtm field to be visible from
    // this package.
    instance.stringAtm = stringAtm;
  }
}
