/*
 * Fills the four dependency fields of a SleepTaskActivity that already exists. injectMembers takes
 * one value from each stored provider in a fixed order and writes it through a static setter. Each
 * setter touches only the one field it names and can be called alone.
 */
package com.k2.workspace.features.user_actions;

import com.k2.domain.features.forms.task_form.sleep.SleepTaskComponent;
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.DeviceDetailsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepTaskActivity_MembersInjector implements MembersInjector<SleepTaskActivity> {
  private final Provider<SleepTaskComponent> componentProvider;

  private final Provider<TimeoutLockComponent> timeoutLockComponentProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<DeviceDetailsManager> deviceDetailsManagerProvider;

  /**
   * Only stores the providers; no value is requested until injectMembers runs.
   */
  public SleepTaskActivity_MembersInjector(Provider<SleepTaskComponent> componentProvider,
      Provider<TimeoutLockComponent> timeoutLockComponentProvider, Provider<Logger> loggerProvider,
      Provider<DeviceDetailsManager> deviceDetailsManagerProvider) {
    this.componentProvider = componentProvider;
    this.timeoutLockComponentProvider = timeoutLockComponentProvider;
    this.loggerProvider = loggerProvider;
    this.deviceDetailsManagerProvider = deviceDetailsManagerProvider;
  }

  @Override
  public void injectMembers(SleepTaskActivity instance) {
    // The SleepTaskComponent is fetched and set first, before the timeout lock, logger and device
    // details. An exception from a later provider leaves the earlier fields already set.
    injectComponent(instance, componentProvider.get());
    injectTimeoutLockComponent(instance, timeoutLockComponentProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectDeviceDetailsManager(instance, deviceDetailsManagerProvider.get());
  }

  public static void injectComponent(SleepTaskActivity instance, SleepTaskComponent component) {
    // There is no null check, so the activity's component field receives exactly what the caller
    // passes.
    instance.component = component;
  }

  public static void injectTimeoutLockComponent(SleepTaskActivity instance,
      TimeoutLockComponent timeoutLockComponent) {
    instance.timeoutLockComponent = timeoutLockComponent;
  }

  public static void injectLogger(SleepTaskActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectDeviceDetailsManager(SleepTaskActivity instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }
}
