/*
 * Builds AndroidNetworkInfo objects from a context and a KeyValueStore. Both providers are stored
 * at construction, and each is asked for a value on every get call.
 */
package com.k2.workspace.features.utilities;

import android.content.Context;

import com.k2.domain.other.KeyValueStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidNetworkInfo_Factory implements Factory<AndroidNetworkInfo> {
  public final Provider<Context> contextProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public AndroidNetworkInfo_Factory(Provider<Context> contextProvider,
      Provider<KeyValueStore> keyValueStoreProvider) {
    this.contextProvider = contextProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public AndroidNetworkInfo get() {
    // The context comes first and the store second, matching the AndroidNetworkInfo constructor.
    // Each call yields a new object.
    return new AndroidNetworkInfo(contextProvider.get(), keyValueStoreProvider.get());
  }

  public static AndroidNetworkInfo_Factory create(Provider<Context> contextProvider,
      Provider<KeyValueStore> keyValueStoreProvider) {
    return new AndroidNetworkInfo_Factory(contextProvider, keyValueStoreProvider);
  }
}
