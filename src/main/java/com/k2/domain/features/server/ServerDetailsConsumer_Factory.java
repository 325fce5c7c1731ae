/*
 * Builds ServerDetailsConsumer objects from an API repository, a key-value store and a logger. The
 * three providers are fixed at construction or through create. Each get() asks every provider for
 * a value and passes the results straight to the consumer's constructor.
 */
package com.k2.domain.features.server;

import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.KeyValueStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerDetailsConsumer_Factory implements Factory<ServerDetailsConsumer> {
  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<Logger> loggerProvider;

  public ServerDetailsConsumer_Factory(
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Logger> loggerProvider) {
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * The order repository, store, logger mirrors the constructor's parameters, and each call
   * returns a new consumer.
   */
  @Override
  public ServerDetailsConsumer get() {
    return new ServerDetailsConsumer(
        k2ApiRepositoryProvider.get(), keyValueStoreProvider.get(), loggerProvider.get());
  }

  /**
   * Static counterpart of the constructor: it takes the same providers in the same order and keeps
   * no cache.
   */
  public static ServerDetailsConsumer_Factory create(
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<Logger> loggerProvider) {
    return new ServerDetailsConsumer_Factory(
        k2ApiRepositoryProvider, keyValueStoreProvider, loggerProvider);
  }
}
