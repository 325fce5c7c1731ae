/*
 * Builds PushDeRegistrationHandler objects. It stores three providers at construction, and on
 * every get call it pulls an executor, a repository and a logger and passes them to a new handler.
 */
package com.k2.workspace.features.push;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.push.PushRepository;
import com.k2.domain.features.threading.BackgroundExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushDeRegistrationHandler_Factory implements Factory<PushDeRegistrationHandler> {
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<PushRepository> pushRepositoryProvider;

  public final Provider<Logger> loggerProvider;

  public PushDeRegistrationHandler_Factory(Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<PushRepository> pushRepositoryProvider, Provider<Logger> loggerProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PushDeRegistrationHandler get() {
    // Each call makes a fresh handler and the factory keeps no instance of its own, so whether
    // handlers share dependencies depends only on what the providers return.
    return new PushDeRegistrationHandler(backgroundExecutorProvider.get(), pushRepositoryProvider.get(), loggerProvider.get());
  }

  /**
   * Same as calling the constructor directly.
   */
  public static PushDeRegistrationHandler_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<PushRepository> pushRepositoryProvider, Provider<Logger> loggerProvider) {
    return new PushDeRegistrationHandler_Factory(backgroundExecutorProvider, pushRepositoryProvider, loggerProvider);
  }
}
