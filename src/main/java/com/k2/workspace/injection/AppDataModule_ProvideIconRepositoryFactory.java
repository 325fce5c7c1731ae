/*
 * Turns a PaperIconRepository into the IconRepository interface by passing it through
 * AppDataModule.provideIconRepository. get() pulls the concrete repository from the stored
 * provider, while the static proxy takes one already built. Both paths reject a null module
 * result.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperIconRepository;
import com.k2.domain.features.user_session.IconRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvideIconRepositoryFactory implements Factory<IconRepository> {
  public final AppDataModule module;

  public final Provider<PaperIconRepository> repositoryProvider;

  /**
   * Both references are final, so a factory is bound to one module and one provider for its whole
   * life.
   */
  public AppDataModule_ProvideIconRepositoryFactory(AppDataModule module,
                                                    Provider<PaperIconRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IconRepository get() {
    // The provider is asked first, and its repository goes to the module. A null return from the
    // module becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideIconRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, which lets callers build the factory without naming new.
   */
  public static AppDataModule_ProvideIconRepositoryFactory create(AppDataModule module,
                                               Provider<PaperIconRepository> repositoryProvider) {
    return new AppDataModule_ProvideIconRepositoryFactory(module, repositoryProvider);
  }

  /** Proxies {@link AppDataModule#provideIconRepository} */
  public static IconRepository proxyProvideIconRepository(AppDataModule instance,
                                                          PaperIconRepository repositoryProvider) {
    // Performs the same module call and null check as get(), but skips the provider lookup because
    // the repository is passed in directly.
    return Preconditions.checkNotNull(
        instance.provideIconRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
