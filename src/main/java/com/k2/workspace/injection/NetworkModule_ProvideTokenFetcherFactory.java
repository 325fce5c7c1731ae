/*
 * Supplies the TokenFetcher by passing the AdalTokenFetcher from tokenFetcherProvider to
 * NetworkModule.provideTokenFetcher and returning that result. Preconditions.checkNotNull turns a
 * null return into a NullPointerException. The static provideTokenFetcher does the same work for
 * callers that already hold the module and the fetcher. get() is the Provider entry point and
 * fetches the AdalTokenFetcher first.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.TokenFetcher;
import com.k2.workspace.features.auth.AdalTokenFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideTokenFetcherFactory implements Factory<TokenFetcher> {
  public final NetworkModule module;

  public final Provider<AdalTokenFetcher> tokenFetcherProvider;

  public NetworkModule_ProvideTokenFetcherFactory(
      NetworkModule module, Provider<AdalTokenFetcher> tokenFetcherProvider) {
    this.module = module;
    this.tokenFetcherProvider = tokenFetcherProvider;
  }

  public static TokenFetcher provideTokenFetcher(
      NetworkModule instance, AdalTokenFetcher tokenFetcher) {
    return Preconditions.checkNotNull(
        instance.provideTokenFetcher(tokenFetcher), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideTokenFetcherFactory create(
      NetworkModule module, Provider<AdalTokenFetcher> tokenFetcherProvider) {
    return new NetworkModule_ProvideTokenFetcherFactory(module, tokenFetcherProvider);
  }

  @Override
  public TokenFetcher get() {
    // No result is stored, so repeated calls repeat both the provider lookup and the module call.
    return provideTokenFetcher(module, tokenFetcherProvider.get());
  }
}
