/*
 * Fills nine dependency fields of a SettingsActivity that has already been created. The
 * constructor keeps one provider per field. injectMembers then walks the providers in a fixed
 * order, takes one value from each and passes it to the matching static setter, which assigns the
 * activity's field directly. Nothing is cached here, so calling injectMembers twice asks every
 * provider again and overwrites all nine fields. The static setters also work on their own when
 * only one field must be set.
 */
package com.k2.workspace.features.settings;

import com.k2.domain.features.completed_items.ItemCompletionManager;
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.server.ServerInfoManager;
import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.StringAtm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<ItemCompletionManager> itemCompletionManagerProvider;

  private final Provider<TimeoutLockComponent> timeoutLockComponentProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<DeviceDetailsManager> deviceDetailsManagerProvider;

  private final Provider<UserSessionRepository> userSessionRepositoryProvider;

  private final Provider<KeyValueStore> keyValueStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ServerInfoManager> serverInfoManagerProvider;

  private final Provider<StringAtm> stringAtmProvider;

  /**
   * Providers are only stored here. None is queried until injectMembers runs, so building the
   * injector never requests a dependency value.
   */
  public SettingsActivity_MembersInjector(
      Provider<ItemCompletionManager> itemCompletionManagerProvider,
      Provider<TimeoutLockComponent> timeoutLockComponentProvider, Provider<Logger> loggerProvider,
      Provider<DeviceDetailsManager> deviceDetailsManagerProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider, Provider<EventBus> eventBusProvider,
      Provider<ServerInfoManager> serverInfoManagerProvider,
      Provider<StringAtm> stringAtmProvider) {
    this.itemCompletionManagerProvider = itemCompletionManagerProvider;
    this.timeoutLockComponentProvider = timeoutLockComponentProvider;
    this.loggerProvider = loggerProvider;
    this.deviceDetailsManagerProvider = deviceDetailsManagerProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.serverInfoManagerProvider = serverInfoManagerProvider;
    // All nine provider fields are final, so the providers cannot be swapped after construction.
    this.stringAtmProvider = stringAtmProvider;
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Lookups run from the completion manager through to the StringAtm. If a provider throws
    // partway, the fields set before it keep their new values and the fields after it keep their
    // old ones.
    injectItemCompletionManager(instance, itemCompletionManagerProvider.get());
    injectTimeoutLockComponent(instance, timeoutLockComponentProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectDeviceDetailsManager(instance, deviceDetailsManagerProvider.get());
    injectUserSessionRepository(instance, userSessionRepositoryProvider.get());
    injectKeyValueStore(instance, keyValueStoreProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectServerInfoManager(instance, serverInfoManagerProvider.get());
    injectStringAtm(instance, stringAtmProvider.get());
  }

  public static void injectItemCompletionManager(SettingsActivity instance,
      ItemCompletionManager itemCompletionManager) {
    // This is a direct field write with no check, so null is stored as given.
    instance.itemCompletionManager = itemCompletionManager;
  }

  public static void injectTimeoutLockComponent(SettingsActivity instance,
      TimeoutLockComponent timeoutLockComponent) {
    instance.timeoutLockComponent = timeoutLockComponent;
  }

  public static void injectLogger(SettingsActivity instance, Logger logger) {
    // Calling a setter after injectMembers replaces the value that injectMembers stored.
    instance.logger = logger;
  }

  public static void injectDeviceDetailsManager(SettingsActivity instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectUserSessionRepository(SettingsActivity instance,
      UserSessionRepository userSessionRepository) {
    instance.userSessionRepository = userSessionRepository;
  }

  public static void injectKeyValueStore(SettingsActivity instance, KeyValueStore keyValueStore) {
    instance.keyValueStore = keyValueStore;
  }

  public static void injectEventBus(SettingsActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectServerInfoManager(SettingsActivity instance,
      ServerInfoManager serverInfoManager) {
    instance.serverInfoManager = serverInfoManager;
  }

  public static void injectStringAtm(SettingsActivity instance, StringAtm stringAtm) {
    instance.stringAtm = stringAtm;
  }
}
