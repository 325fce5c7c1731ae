/*
 * Produces a WorkspaceRepository from a PaperWorkspaceRepository via
 * AppDataModule.provideWorkspaceRepository. get() pulls the concrete repository from its provider
 * each time, and the static proxy takes an instance directly. Both enforce a non-null result.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperWorkspaceRepository;
import com.k2.domain.features.user_session.WorkspaceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvideWorkspaceRepositoryFactory implements
    Factory<WorkspaceRepository> {
  public final AppDataModule module;

  public final Provider<PaperWorkspaceRepository> repositoryProvider;

  /**
   * Binds the module and provider into final fields.
   */
  public AppDataModule_ProvideWorkspaceRepositoryFactory(AppDataModule module,
                                                         Provider<PaperWorkspaceRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WorkspaceRepository get() {
    // The provider is queried on every call before the module runs. If provideWorkspaceRepository
    // returns null, NullPointerException is thrown with the text below.
    return Preconditions.checkNotNull(
        module.provideWorkspaceRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor.
   */
  public static AppDataModule_ProvideWorkspaceRepositoryFactory create(AppDataModule module,
                                                    Provider<PaperWorkspaceRepository> repositoryProvider) {
    return new AppDataModule_ProvideWorkspaceRepositoryFactory(module, repositoryProvider);
  }

  /** Proxies {@link AppDataModule#provideWorkspaceRepository} */
  public static WorkspaceRepository proxyProvideWorkspaceRepository(AppDataModule instance,
                                                                    PaperWorkspaceRepository repositoryProvider) {
    // Same module call and null check as get(), operating on a PaperWorkspaceRepository passed in
    // by the caller.
    return Preconditions.checkNotNull(
        instance.provideWorkspaceRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
