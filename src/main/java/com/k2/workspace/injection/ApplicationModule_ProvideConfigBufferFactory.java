/*
 * Supplies a ConfigBuffer by passing an AppConfigBuffer through
 * ApplicationModule.provideConfigBuffer. get() draws the buffer from the stored provider, and the
 * static proxy receives it directly. Both paths reject a null return from the module.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.appconfig.AppConfigBuffer;
import com.k2.domain.features.appconfig.ConfigBuffer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideConfigBufferFactory implements Factory<ConfigBuffer> {
  public final ApplicationModule module;

  public final Provider<AppConfigBuffer> bufferProvider;

  /**
   * Fixes the module and buffer provider in final fields.
   */
  public ApplicationModule_ProvideConfigBufferFactory(ApplicationModule module,
                                                      Provider<AppConfigBuffer> bufferProvider) {
    this.module = module;
    this.bufferProvider = bufferProvider;
  }

  @Override
  public ConfigBuffer get() {
    // Asks bufferProvider for an AppConfigBuffer and has the module return it as a ConfigBuffer.
    // If that result is null, NullPointerException is thrown with the message below.
    return Preconditions.checkNotNull(
        module.provideConfigBuffer(bufferProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as invoking the constructor.
   */
  public static ApplicationModule_ProvideConfigBufferFactory create(ApplicationModule module,
                                             Provider<AppConfigBuffer> bufferProvider) {
    return new ApplicationModule_ProvideConfigBufferFactory(module, bufferProvider);
  }

  /** Proxies {@link ApplicationModule#provideConfigBuffer} */
  public static ConfigBuffer proxyProvideConfigBuffer(ApplicationModule instance,
                                                      AppConfigBuffer bufferProvider) {
    // Runs the module call and null check on an AppConfigBuffer the caller passes in.
    return Preconditions.checkNotNull(
        instance.provideConfigBuffer(bufferProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
