/*
 * Supplies AdalTokenFetcher instances for dependency injection. The constructor or create stores a
 * context provider and a logger provider, and every get call pulls a value from both and builds a
 * new fetcher from them.
 */
package com.k2.workspace.features.auth;

import android.content.Context;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdalTokenFetcher_Factory implements Factory<AdalTokenFetcher> {
  public final Provider<Context> contextProvider;

  public final Provider<Logger> loggerProvider;

  public AdalTokenFetcher_Factory(Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }


  public static AdalTokenFetcher_Factory create(
      Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    return new AdalTokenFetcher_Factory(contextProvider, loggerProvider);
  }

  @Override
  public AdalTokenFetcher get() {
    // Nothing is cached here, so two get calls give two distinct fetchers; whether they share a
    // context or logger depends on what the providers return.
    return new AdalTokenFetcher(contextProvider.get(), loggerProvider.get());
  }
}
