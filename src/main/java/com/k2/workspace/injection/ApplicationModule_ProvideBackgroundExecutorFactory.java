/*
 * Provides a BackgroundExecutor by passing a CoroutineExecutor to
 * ApplicationModule.provideBackgroundExecutor. get() obtains the CoroutineExecutor from the stored
 * provider on each call, and the static proxy takes one as an argument. In both cases a null
 * module result raises NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.CoroutineExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBackgroundExecutorFactory implements
    Factory<BackgroundExecutor> {
  public final ApplicationModule module;

  public final Provider<CoroutineExecutor> executorProvider;

  /**
   * Stores the module and executor provider in final fields.
   */
  public ApplicationModule_ProvideBackgroundExecutorFactory(ApplicationModule module,
                                                            Provider<CoroutineExecutor> executorProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
  }

  @Override
  public BackgroundExecutor get() {
    // A new lookup on executorProvider happens with every call, so a single shared executor only
    // results if that provider returns one. A null module result throws with the message below.
    return Preconditions.checkNotNull(
        module.provideBackgroundExecutor(executorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor.
   */
  public static ApplicationModule_ProvideBackgroundExecutorFactory create(ApplicationModule module,
                                                   Provider<CoroutineExecutor> executorProvider) {
    return new ApplicationModule_ProvideBackgroundExecutorFactory(module, executorProvider);
  }

  /** Proxies {@link ApplicationModule#provideBackgroundExecutor} */
  public static BackgroundExecutor proxyProvideBackgroundExecutor(ApplicationModule instance,
                                                                  CoroutineExecutor executorProvider) {
    // Same null-checked module call, fed a CoroutineExecutor supplied by the caller.
    return Preconditions.checkNotNull(
        instance.provideBackgroundExecutor(executorProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
