/*
 * Presents a PaperPushRepository as a PushRepository by passing it to
 * AppDataModule.providePushRepository. get() supplies the concrete repository from a stored
 * provider, and the static proxy receives it directly. Both reject null.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperPushRepository;
import com.k2.domain.features.push.PushRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvidePushRepoFactory implements Factory<PushRepository> {
  public final AppDataModule module;

  public final Provider<PaperPushRepository> repositoryProvider;

  /**
   * Keeps the module and provider in final fields for the factory's lifetime.
   */
  public AppDataModule_ProvidePushRepoFactory(AppDataModule module,
                                              Provider<PaperPushRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PushRepository get() {
    // Fetches a PaperPushRepository on each call and hands it to the module. If the module returns
    // null, this throws NullPointerException with the message below rather than returning null.
    return Preconditions.checkNotNull(
        module.providePushRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creates the factory exactly as the constructor does.
   */
  public static AppDataModule_ProvidePushRepoFactory create(AppDataModule module,
                                               Provider<PaperPushRepository> repositoryProvider) {
    return new AppDataModule_ProvidePushRepoFactory(module, repositoryProvider);
  }

  /** Proxies {@link AppDataModule#providePushRepository} */
  public static PushRepository proxyProvidePushRepository(AppDataModule instance,
                                                          PaperPushRepository repositoryProvider) {
    // Same module call and null check, minus the provider lookup.
    return Preconditions.checkNotNull(
        instance.providePushRepository(repositoryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
