/*
 * Returns a ConfigLoader by passing an AppConfigLoader to ApplicationModule.provideConfigLoader.
 * get() gets the loader from its stored provider on each call, and the static proxy accepts one
 * directly. Neither path lets a null module result through.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.appconfig.ConfigLoader;
import com.k2.workspace.features.appconfig.AppConfigLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideConfigLoaderFactory implements Factory<ConfigLoader> {
  public final ApplicationModule module;

  public final Provider<AppConfigLoader> loaderProvider;

  /**
   * Holds the module and loader provider in final fields for the factory's life.
   */
  public ApplicationModule_ProvideConfigLoaderFactory(ApplicationModule module,
                                                      Provider<AppConfigLoader> loaderProvider) {
    this.module = module;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public ConfigLoader get() {
    // Provider lookup comes before the module call. For example, a module returning null results
    // in NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideConfigLoader(loaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Constructs the factory just as the constructor would.
   */
  public static ApplicationModule_ProvideConfigLoaderFactory create(ApplicationModule module,
                                             Provider<AppConfigLoader> loaderProvider) {
    return new ApplicationModule_ProvideConfigLoaderFactory(module, loaderProvider);
  }

  /** Proxies {@link ApplicationModule#provideConfigLoader} */
  public static ConfigLoader proxyProvideConfigLoader(ApplicationModule instance,
                                                      AppConfigLoader loaderProvider) {
    // Same module call and check as get(), applied to a caller-supplied AppConfigLoader.
    return Preconditions.checkNotNull(
        instance.provideConfigLoader(loaderProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
