/*
 * Hands out the Retrofit.Builder made by NetworkModule.provideRetrofitBuilder, with a null check
 * that throws a NullPointerException on a null return.
 */
package com.k2.workspace.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  public NetworkModule module;

  public static Retrofit.Builder provideRetrofitBuilder(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit.Builder get() {
    // Reads the module field at call time and asks it again on every call.
    return provideRetrofitBuilder(module);
  }
}
