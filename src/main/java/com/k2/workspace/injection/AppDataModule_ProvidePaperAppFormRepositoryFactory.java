/*
 * Adapts a PaperAppFormsRepository to the AppFormRepository interface by running it through
 * AppDataModule.provideAppFormRepository. get() takes the repository from a stored provider, and
 * the static proxy accepts one directly. Both refuse a null result.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperAppFormsRepository;
import com.k2.domain.features.forms.app_form.AppFormRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvidePaperAppFormRepositoryFactory implements
    Factory<AppFormRepository> {
  public final AppDataModule module;

  public final Provider<PaperAppFormsRepository> repositoryProvider;

  /**
   * Binds the factory permanently to one module and one repository provider, since both fields are
   * final.
   */
  public AppDataModule_ProvidePaperAppFormRepositoryFactory(AppDataModule module,
                                                            Provider<PaperAppFormsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppFormRepository get() {
    // The repository is requested anew on each call, so any scoping depends on what the provider
    // itself does. If the module yields null, NullPointerException is thrown with the text below.
    return Preconditions.checkNotNull(
        module.provideAppFormRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static wrapper around the constructor.
   */
  public static AppDataModule_ProvidePaperAppFormRepositoryFactory create(AppDataModule module,
                                                  Provider<PaperAppFormsRepository> repositoryProvider) {
    return new AppDataModule_ProvidePaperAppFormRepositoryFactory(module, repositoryProvider);
  }

  /** Proxies {@link AppDataModule#provideAppFormRepository} */
  public static AppFormRepository proxyProvideAppFormRepository(AppDataModule instance,
                                                                PaperAppFormsRepository repositoryProvider) {
    // Uses no provider: the caller supplies the PaperAppFormsRepository, and the same non-null
    // check applies.
    return Preconditions.checkNotNull(
        instance.provideAppFormRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
