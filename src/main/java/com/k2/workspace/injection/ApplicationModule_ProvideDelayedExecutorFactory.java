/*
 * Provides a DelayedExecutor by passing a DefaultDelayedExecutor through
 * ApplicationModule.provideDelayedExecutor. get() fetches the DefaultDelayedExecutor from a stored
 * provider, and the static proxy takes it as an argument. Both throw NullPointerException if the
 * module returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.threading.DefaultDelayedExecutor;
import com.k2.domain.features.threading.DelayedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDelayedExecutorFactory implements
    Factory<DelayedExecutor> {
  public final ApplicationModule module;

  public final Provider<DefaultDelayedExecutor> executorProvider;

  /**
   * Both references are final and assigned only here.
   */
  public ApplicationModule_ProvideDelayedExecutorFactory(ApplicationModule module,
                                                         Provider<DefaultDelayedExecutor> executorProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
  }

  @Override
  public DelayedExecutor get() {
    // Requests a DefaultDelayedExecutor on every call, passes it to the module, then checks the
    // result. A null from the module throws with the message below.
    return Preconditions.checkNotNull(
        module.provideDelayedExecutor(executorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that calls the constructor.
   */
  public static ApplicationModule_ProvideDelayedExecutorFactory create(ApplicationModule module,
                                                Provider<DefaultDelayedExecutor> executorProvider) {
    return new ApplicationModule_ProvideDelayedExecutorFactory(module, executorProvider);
  }

  /** Proxies {@link ApplicationModule#provideDelayedExecutor} */
  public static DelayedExecutor proxyProvideDelayedExecutor(ApplicationModule instance,
                                                            DefaultDelayedExecutor executorProvider) {
    // Same module call and null check, without any provider, for an executor the caller already
    // holds.
    return Preconditions.checkNotNull(
        instance.provideDelayedExecutor(executorProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
