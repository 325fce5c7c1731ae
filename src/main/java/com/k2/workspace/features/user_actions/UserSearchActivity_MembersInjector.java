/*
 * Fills five dependency fields of a UserSearchActivity that already exists. injectMembers walks
 * the stored providers in a fixed order, takes one value from each and passes it to the matching
 * static setter, and each setter is a single field assignment. Calling injectMembers again queries
 * every provider again and overwrites all five fields.
 */
package com.k2.workspace.features.user_actions;

import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.user_actions.UserSearchComponent;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.utils.StringAtm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserSearchActivity_MembersInjector implements MembersInjector<UserSearchActivity> {
  private final Provider<TimeoutLockComponent> timeoutLockComponentProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<UserSearchComponent> componentProvider;

  private final Provider<DeviceDetailsManager> deviceDetailsManagerProvider;

  private final Provider<StringAtm> stringAtmProvider;

  /**
   * The constructor only keeps the five providers; none is asked for a value yet.
   */
  public UserSearchActivity_MembersInjector(
      Provider<TimeoutLockComponent> timeoutLockComponentProvider, Provider<Logger> loggerProvider,
      Provider<UserSearchComponent> componentProvider,
      Provider<DeviceDetailsManager> deviceDetailsManagerProvider,
      Provider<StringAtm> stringAtmProvider) {
    this.timeoutLockComponentProvider = timeoutLockComponentProvider;
    this.loggerProvider = loggerProvider;
    this.componentProvider = componentProvider;
    this.deviceDetailsManagerProvider = deviceDetailsManagerProvider;
    this.stringAtmProvider = stringAtmProvider;
  }

  @Override
  public void injectMembers(UserSearchActivity instance) {
    // Lookups follow the constructor's parameter order. If a provider throws midway, the fields
    // before it hold new values and the fields after it keep their old ones.
    injectTimeoutLockComponent(instance, timeoutLockComponentProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectComponent(instance, componentProvider.get());
    injectDeviceDetailsManager(instance, deviceDetailsManagerProvider.get());
    injectStringAtm(instance, stringAtmProvider.get());
  }

  public static void injectTimeoutLockComponent(UserSearchActivity instance,
      TimeoutLockComponent timeoutLockComponent) {
    instance.timeoutLockComponent = timeoutLockComponent;
  }

  public static void injectLogger(UserSearchActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectComponent(UserSearchActivity instance, UserSearchComponent component) {
    // Writes the activity's component field, storing null as is.
    instance.component = component;
  }

  public static void injectDeviceDetailsManager(UserSearchActivity instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectStringAtm(UserSearchActivity instance, StringAtm stringAtm) {
    instance.stringAtm = stringAtm;
  }
}
