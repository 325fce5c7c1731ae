/*
 * Builds ServerSettingsSynchronizer objects from seven collaborators: a background executor, the
 * API repository, the timeout repository, a key-value store, a logger, the push repository and an
 * event bus. All seven providers are captured once, at construction or through create, and kept in
 * final fields. Each get() call asks every provider for a value in that fixed order and passes the
 * results to the synchronizer's constructor. No synchronizer is cached here, so each call yields a
 * new one. Whether two synchronizers share a store, repository or bus depends only on what the
 * providers return.
 */
package com.k2.domain.features.server.settings;

import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.push.PushRepository;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.events.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerSettingsSynchronizer_Factory
    implements Factory<ServerSettingsSynchronizer> {
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  public final Provider<TimeoutRepository> timeoutRepositoryProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<PushRepository> pushRepositoryProvider;

  public final Provider<EventBus> eventBusProvider;

  public ServerSettingsSynchronizer_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<TimeoutRepository> timeoutRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Logger> loggerProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.timeoutRepositoryProvider = timeoutRepositoryProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.loggerProvider = loggerProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * The argument order must match the ServerSettingsSynchronizer constructor exactly: executor,
   * API repository, timeout repository, store, logger, push repository, event bus. The seven types
   * all differ, so a mismatch after a constructor change fails to compile rather than wiring the
   * wrong object.
   */
  @Override
  public ServerSettingsSynchronizer get() {
    return new ServerSettingsSynchronizer(
        backgroundExecutorProvider.get(),
        k2ApiRepositoryProvider.get(),
        timeoutRepositoryProvider.get(),
        keyValueStoreProvider.get(),
        loggerProvider.get(),
        pushRepositoryProvider.get(),
        eventBusProvider.get());
  }

  /**
   * Takes the same seven providers in the same order as the constructor and forwards them
   * unchanged. Every call creates a separate factory.
   */
  public static ServerSettingsSynchronizer_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<TimeoutRepository> timeoutRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Logger> loggerProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new ServerSettingsSynchronizer_Factory(
        backgroundExecutorProvider,
        k2ApiRepositoryProvider,
        timeoutRepositoryProvider,
        keyValueStoreProvider,
        loggerProvider,
        pushRepositoryProvider,
        eventBusProvider);
  }
}
