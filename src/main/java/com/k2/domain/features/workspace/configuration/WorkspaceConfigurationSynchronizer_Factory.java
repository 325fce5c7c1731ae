/*
 * Supplies WorkspaceConfigurationSynchronizer objects to Dagger from six Providers: background
 * executor, API repository, workspace config repository, state handler, delayed executor and
 * logger. The constructor or create stores them once in final fields. Each get() resolves all six
 * in that order and passes them to the synchronizer's constructor. No state beyond these
 * references is kept.
 */
package com.k2.domain.features.workspace.configuration;

import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.other.observers.StateHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkspaceConfigurationSynchronizer_Factory implements Factory<WorkspaceConfigurationSynchronizer> {
  /**
   * These fields are final, unlike the public mutable Provider fields of some other factories
   * here, so the dependencies are fixed once the constructor returns.
   */
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  public final Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider;

  public final Provider<StateHandler> stateHandlerProvider;

  public final Provider<DelayedExecutor> delayedExecutorProvider;

  public final Provider<Logger> loggerProvider;

  public WorkspaceConfigurationSynchronizer_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider,
      Provider<StateHandler> stateHandlerProvider,
      Provider<DelayedExecutor> delayedExecutorProvider, Provider<Logger> loggerProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.workspaceConfigRepositoryProvider = workspaceConfigRepositoryProvider;
    this.stateHandlerProvider = stateHandlerProvider;
    this.delayedExecutorProvider = delayedExecutorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public WorkspaceConfigurationSynchronizer get() {
    // Java evaluates these get() calls left to right, so the background executor is resolved first
    // and the logger last; an exception from one skips the rest and no synchronizer is built.
    return new WorkspaceConfigurationSynchronizer(backgroundExecutorProvider.get(), k2ApiRepositoryProvider.get(), workspaceConfigRepositoryProvider.get(), stateHandlerProvider.get(), delayedExecutorProvider.get(), loggerProvider.get());
  }

  /**
   * Equivalent to new with the same six arguments in the same order; each call yields a separate
   * factory.
   */
  public static WorkspaceConfigurationSynchronizer_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider,
      Provider<StateHandler> stateHandlerProvider,
      Provider<DelayedExecutor> delayedExecutorProvider, Provider<Logger> loggerProvider) {
    return new WorkspaceConfigurationSynchronizer_Factory(backgroundExecutorProvider, k2ApiRepositoryProvider, workspaceConfigRepositoryProvider, stateHandlerProvider, delayedExecutorProvider, loggerProvider);
  }
}
