/*
 * Builds a ConnectionBuilder on demand from four providers: login service, token fetcher, event
 * bus and key-value store. The providers are fixed once at construction through the constructor or
 * create(). Each get() then resolves them and passes the results to a new ConnectionBuilder.
 */
package com.k2.networking;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.TokenFetcher;
import com.k2.domain.other.events.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionBuilder_Factory implements Factory<ConnectionBuilder> {
  public final Provider<LoginService> loginServiceProvider;

  public final Provider<TokenFetcher> tokenFetcherProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public ConnectionBuilder_Factory(
      Provider<LoginService> loginServiceProvider,
      Provider<TokenFetcher> tokenFetcherProvider,
      Provider<EventBus> eventBusProvider,
      Provider<KeyValueStore> keyValueStoreProvider) {
    this.loginServiceProvider = loginServiceProvider;
    this.tokenFetcherProvider = tokenFetcherProvider;
    this.eventBusProvider = eventBusProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  /**
   * Static entry point that does the same as the constructor, so callers can wire the factory
   * without calling new.
   */
  public static ConnectionBuilder_Factory create(
      Provider<LoginService> loginServiceProvider,
      Provider<TokenFetcher> tokenFetcherProvider,
      Provider<EventBus> eventBusProvider,
      Provider<KeyValueStore> keyValueStoreProvider) {
    return new ConnectionBuilder_Factory(
        loginServiceProvider, tokenFetcherProvider, eventBusProvider, keyValueStoreProvider);
  }

  @Override
  public ConnectionBuilder get() {
    // Arguments go in the same order as the ConnectionBuilder constructor parameters, so
    // reordering either side breaks the match. A fresh builder is returned on every call.
    return new ConnectionBuilder(
        loginServiceProvider.get(),
        tokenFetcherProvider.get(),
        eventBusProvider.get(),
        keyValueStoreProvider.get());
  }
}
