/*
 * Supplies WorkspaceManagementConsumer objects to Dagger. Six Providers (background executor,
 * workspace API repository, workspace repository, icon repository, workspace builder and logger)
 * are captured once by the constructor or create. Each get() then resolves all six and hands them
 * positionally to the consumer's constructor. The factory keeps no state besides these final
 * references.
 */
package com.k2.domain.features.workspace;

import com.k2.domain.features.inbox.K2WorkspaceApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.user_session.IconRepository;
import com.k2.domain.features.user_session.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkspaceManagementConsumer_Factory implements Factory<WorkspaceManagementConsumer> {
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<K2WorkspaceApiRepository> k2WorkspaceApiRepositoryProvider;

  public final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public final Provider<IconRepository> iconRepositoryProvider;

  /**
   * WorkspaceBuilder_Factory implements Factory<WorkspaceBuilder>, which is a Provider, so it can
   * serve in this slot.
   */
  public final Provider<WorkspaceBuilder> workspaceBuilderProvider;

  public final Provider<Logger> loggerProvider;

  public WorkspaceManagementConsumer_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<K2WorkspaceApiRepository> k2WorkspaceApiRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<IconRepository> iconRepositoryProvider,
      Provider<WorkspaceBuilder> workspaceBuilderProvider, Provider<Logger> loggerProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.k2WorkspaceApiRepositoryProvider = k2WorkspaceApiRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.iconRepositoryProvider = iconRepositoryProvider;
    this.workspaceBuilderProvider = workspaceBuilderProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public WorkspaceManagementConsumer get() {
    // Argument order must match the WorkspaceManagementConsumer constructor exactly. Java
    // evaluates each Provider's get() left to right before the constructor runs, so an exception
    // from an earlier one stops construction and skips the rest.
    return new WorkspaceManagementConsumer(backgroundExecutorProvider.get(), k2WorkspaceApiRepositoryProvider.get(), workspaceRepositoryProvider.get(), iconRepositoryProvider.get(), workspaceBuilderProvider.get(), loggerProvider.get());
  }

  /**
   * Static form of the constructor with the same parameter order; it returns a new factory on
   * every call rather than a cached instance.
   */
  public static WorkspaceManagementConsumer_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<K2WorkspaceApiRepository> k2WorkspaceApiRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<IconRepository> iconRepositoryProvider,
      Provider<WorkspaceBuilder> workspaceBuilderProvider, Provider<Logger> loggerProvider) {
    return new WorkspaceManagementConsumer_Factory(backgroundExecutorProvider, k2WorkspaceApiRepositoryProvider, workspaceRepositoryProvider, iconRepositoryProvider, workspaceBuilderProvider, loggerProvider);
  }
}
