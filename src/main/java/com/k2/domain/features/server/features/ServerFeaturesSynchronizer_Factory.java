/*
 * Builds ServerFeaturesSynchronizer objects from five collaborators: a background executor, the
 * API repository, the server features repository, an event bus and a logger. Providers for all
 * five are stored at construction, either directly or through create. Each get() call asks each
 * provider once and hands the results to the synchronizer's constructor. The factory keeps no
 * instance of its own, so every get() produces a separate synchronizer; any sharing of the
 * executor, repositories, bus or logger comes from how the providers themselves behave.
 */
package com.k2.domain.features.server.features;

import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.other.events.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerFeaturesSynchronizer_Factory
    implements Factory<ServerFeaturesSynchronizer> {
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  public final Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<Logger> loggerProvider;

  public ServerFeaturesSynchronizer_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Logger> loggerProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.serverFeaturesRepositoryProvider = serverFeaturesRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Arguments go in the constructor's parameter order, executor first and logger last. If the
   * synchronizer's constructor changes, this call, the fields, the factory constructor and create
   * must all change together.
   */
  @Override
  public ServerFeaturesSynchronizer get() {
    return new ServerFeaturesSynchronizer(
        backgroundExecutorProvider.get(),
        k2ApiRepositoryProvider.get(),
        serverFeaturesRepositoryProvider.get(),
        eventBusProvider.get(),
        loggerProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same five providers in the same order; each
   * call returns a distinct factory.
   */
  public static ServerFeaturesSynchronizer_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Logger> loggerProvider) {
    return new ServerFeaturesSynchronizer_Factory(
        backgroundExecutorProvider,
        k2ApiRepositoryProvider,
        serverFeaturesRepositoryProvider,
        eventBusProvider,
        loggerProvider);
  }
}
