/*
 * Creates ServerInfoManager objects around a KeyValueStore. keyValueStoreProvider has no
 * constructor to set it, so it must be assigned before get(), or get() throws
 * NullPointerException.
 */
package com.k2.domain.features.server;

import com.k2.domain.other.KeyValueStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerInfoManager_Factory implements Factory<ServerInfoManager> {
  public Provider<KeyValueStore> keyValueStoreProvider;

  @Override
  public ServerInfoManager get() {
    return new ServerInfoManager(keyValueStoreProvider.get());
  }
}
