/*
 * Supplies a TimeoutRepository by running a PaperTimeoutRepository through
 * AppDataModule.provideTimeoutRepository. Requests go either through get(), which reads the
 * repository from the stored provider, or through the static proxy, which takes the repository as
 * an argument. Either way a null module result throws.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperTimeoutRepository;
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvideTimeoutRepositoryFactory implements
    Factory<TimeoutRepository> {
  public final AppDataModule module;

  public final Provider<PaperTimeoutRepository> repositoryProvider;

  /**
   * Both references are final and set once here.
   */
  public AppDataModule_ProvideTimeoutRepositoryFactory(AppDataModule module,
                                                       Provider<PaperTimeoutRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TimeoutRepository get() {
    // Provider first, module second, null check last. For example, a module that returns null
    // causes NullPointerException with the text below.
    return Preconditions.checkNotNull(
        module.provideTimeoutRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method with the same effect as the constructor.
   */
  public static AppDataModule_ProvideTimeoutRepositoryFactory create(AppDataModule module,
                                                  Provider<PaperTimeoutRepository> repositoryProvider) {
    return new AppDataModule_ProvideTimeoutRepositoryFactory(module, repositoryProvider);
  }

  /** Proxies {@link AppDataModule#provideTimeoutRepository} */
  public static TimeoutRepository proxyProvideTimeoutRepository(AppDataModule instance,
                                                                PaperTimeoutRepository repositoryProvider) {
    // Applies the module call and null check to a PaperTimeoutRepository the caller already has.
    return Preconditions.checkNotNull(
        instance.provideTimeoutRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
