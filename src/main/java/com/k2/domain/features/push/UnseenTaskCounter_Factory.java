/*
 * Creates UnseenTaskCounter objects around a KeyValueStore taken from the provider given at
 * construction or through create.
 */
package com.k2.domain.features.push;

import com.k2.domain.other.KeyValueStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnseenTaskCounter_Factory implements Factory<UnseenTaskCounter> {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public UnseenTaskCounter_Factory(Provider<KeyValueStore> keyValueStoreProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public UnseenTaskCounter get() {
    // The provider is asked on every call, so two counters see the same store only if that
    // provider returns the same KeyValueStore instance.
    return new UnseenTaskCounter(keyValueStoreProvider.get());
  }

  public static UnseenTaskCounter_Factory create(Provider<KeyValueStore> keyValueStoreProvider) {
    return new UnseenTaskCounter_Factory(keyValueStoreProvider);
  }
}
