/*
 * Converts a PaperAppFormsStatusRepository into the AppFormStatusRepository interface through
 * AppDataModule.provideAppFormStatusRepository. Two entry points share that call: get() pulls the
 * concrete repository from the stored provider, and the static proxy takes an instance directly.
 * In both, a null module result ends in NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperAppFormsStatusRepository;
import com.k2.domain.features.forms.app_form.AppFormStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvidePaperAppFormStatusRepositoryFactory implements
    Factory<AppFormStatusRepository> {
  public final AppDataModule module;

  public final Provider<PaperAppFormsStatusRepository> repositoryProvider;

  /**
   * Assigns both final fields; the module and provider cannot be replaced after construction.
   */
  public AppDataModule_ProvidePaperAppFormStatusRepositoryFactory(AppDataModule module,
                                                                  Provider<PaperAppFormsStatusRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppFormStatusRepository get() {
    // Order of steps: ask repositoryProvider, pass its result to the module, then verify the
    // module did not return null. A null result raises NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideAppFormStatusRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static AppDataModule_ProvidePaperAppFormStatusRepositoryFactory create(AppDataModule module,
                                                        Provider<PaperAppFormsStatusRepository> repositoryProvider) {
    return new AppDataModule_ProvidePaperAppFormStatusRepositoryFactory(module, repositoryProvider);
  }

  /** Proxies {@link AppDataModule#provideAppFormStatusRepository} */
  public static AppFormStatusRepository proxyProvideAppFormStatusRepository(AppDataModule instance,
                                                                            PaperAppFormsStatusRepository repositoryProvider) {
    // Same conversion and null check as get(), for a caller that already holds the
    // PaperAppFormsStatusRepository.
    return Preconditions.checkNotNull(
        instance.provideAppFormStatusRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
