/*
 * Exposes a RetrofitK2ApiRepository as a K2ApiRepository through
 * ApplicationModule.provideK2ApiRepository. get() reads the concrete repository from the stored
 * provider, while the static proxy takes it directly. Each path throws NullPointerException when
 * the module returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.networking.RetrofitK2ApiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideApiRepositoryFactory implements
    Factory<K2ApiRepository> {
  public final ApplicationModule module;

  public final Provider<RetrofitK2ApiRepository> repositoryProvider;

  /**
   * Both references are final, so a factory stays tied to one module and one provider.
   */
  public ApplicationModule_ProvideApiRepositoryFactory(ApplicationModule module,
                                                       Provider<RetrofitK2ApiRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public K2ApiRepository get() {
    // Pulls a RetrofitK2ApiRepository from the provider and lets the module produce the interface
    // type. For example, a null from the module aborts with NullPointerException and the message
    // below.
    return Preconditions.checkNotNull(
        module.provideK2ApiRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static ApplicationModule_ProvideApiRepositoryFactory create(ApplicationModule module,
                                                Provider<RetrofitK2ApiRepository> repositoryProvider) {
    return new ApplicationModule_ProvideApiRepositoryFactory(module, repositoryProvider);
  }

  /** Proxies {@link ApplicationModule#provideK2ApiRepository} */
  public static K2ApiRepository proxyProvideApiRepository(ApplicationModule instance,
                                                          RetrofitK2ApiRepository repositoryProvider) {
    // Same module call and check, applied to an already built RetrofitK2ApiRepository.
    return Preconditions.checkNotNull(
        instance.provideK2ApiRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
