/*
 * Yields a WorkspaceConfigRepository by passing a PaperWorkspaceConfigRepository through
 * AppDataModule.provideWorkspaceConfigRepository. The instance path get() obtains the concrete
 * repository from the stored provider, and the static proxy receives it directly. Both paths run
 * the same non-null check on the module's return value.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperWorkspaceConfigRepository;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvideWorkspaceConfigRepositoryFactory implements
    Factory<WorkspaceConfigRepository> {
  public final AppDataModule module;

  public final Provider<PaperWorkspaceConfigRepository> repositoryProvider;

  /**
   * Sets the two final fields; a factory never switches module or provider.
   */
  public AppDataModule_ProvideWorkspaceConfigRepositoryFactory(AppDataModule module,
                                                               Provider<PaperWorkspaceConfigRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WorkspaceConfigRepository get() {
    // Gets a fresh PaperWorkspaceConfigRepository from the provider, converts it through the
    // module, then checks the result. A null here throws NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideWorkspaceConfigRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory the same way the constructor does.
   */
  public static AppDataModule_ProvideWorkspaceConfigRepositoryFactory create(AppDataModule module,
                                                          Provider<PaperWorkspaceConfigRepository> repositoryProvider) {
    return new AppDataModule_ProvideWorkspaceConfigRepositoryFactory(module, repositoryProvider);
  }

  /** Proxies {@link AppDataModule#provideWorkspaceConfigRepository} */
  public static WorkspaceConfigRepository proxyProvideWorkspaceConfigRepository(AppDataModule instance,
                                                                                PaperWorkspaceConfigRepository repositoryProvider) {
    // Performs the module conversion and null check without consulting any provider.
    return Preconditions.checkNotNull(
        instance.provideWorkspaceConfigRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
