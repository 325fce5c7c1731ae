/*
 * Supplies a Context straight from ApplicationModule.provideContext, with no other dependency, and
 * turns a null result into NullPointerException.
 */
package com.k2.workspace.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  public final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Calls the module afresh on each invocation; for example, a null from provideContext throws
   * with the message below.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static ApplicationModule_ProvideContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideContext} */
  public static Context proxyProvideContext(ApplicationModule instance) {
    // Same null-checked call, made on the module passed in rather than the stored field.
    return Preconditions.checkNotNull(
        instance.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
