/*
 * Maps a PaperUserSessionRepository onto the UserSessionRepository interface via
 * AppDataModule.provideUserSessionRepository. get() draws the concrete repository from its stored
 * provider on every call, and the static proxy takes one directly. Both fail with
 * NullPointerException if the module returns null.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperUserSessionRepository;
import com.k2.domain.features.user_session.UserSessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvideUserSessionRepositoryFactory implements
    Factory<UserSessionRepository> {
  public final AppDataModule module;

  public final Provider<PaperUserSessionRepository> repositoryProvider;

  /**
   * Stores the module and provider in final fields, fixing them for the factory's lifetime.
   */
  public AppDataModule_ProvideUserSessionRepositoryFactory(AppDataModule module,
                                                           Provider<PaperUserSessionRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserSessionRepository get() {
    // Each call asks the provider again, so whether the same session repository comes back each
    // time depends on that provider. A null module result becomes NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideUserSessionRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor, returning a new factory each time.
   */
  public static AppDataModule_ProvideUserSessionRepositoryFactory create(AppDataModule module,
                                                      Provider<PaperUserSessionRepository> repositoryProvider) {
    return new AppDataModule_ProvideUserSessionRepositoryFactory(module, repositoryProvider);
  }

  /** Proxies {@link AppDataModule#provideUserSessionRepository} */
  public static UserSessionRepository proxyProvideUserSessionRepository(AppDataModule instance,
                                                                        PaperUserSessionRepository repositoryProvider) {
    // Same null-checked module call as get(), given a ready PaperUserSessionRepository instead of
    // a provider.
    return Preconditions.checkNotNull(
        instance.provideUserSessionRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
