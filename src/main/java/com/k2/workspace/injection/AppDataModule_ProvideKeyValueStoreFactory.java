/*
 * Exposes a PaperKeyValueStore as the KeyValueStore interface via
 * AppDataModule.provideKeyValueStore. Every path rejects a null module result.
 */
package com.k2.workspace.injection;

import com.k2.data.PaperKeyValueStore;
import com.k2.domain.other.KeyValueStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDataModule_ProvideKeyValueStoreFactory implements Factory<KeyValueStore> {
  public final AppDataModule module;

  public final Provider<PaperKeyValueStore> storeProvider;

  /**
   * Stores the module and store provider once; both are final.
   */
  public AppDataModule_ProvideKeyValueStoreFactory(AppDataModule module,
                                                   Provider<PaperKeyValueStore> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public KeyValueStore get() {
    // Each call fetches a store from storeProvider and hands it to the module. For example, a
    // module returning null makes this throw NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideKeyValueStore(storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same result as calling the constructor directly.
   */
  public static AppDataModule_ProvideKeyValueStoreFactory create(AppDataModule module,
                                              Provider<PaperKeyValueStore> storeProvider) {
    return new AppDataModule_ProvideKeyValueStoreFactory(module, storeProvider);
  }

  /** Proxies {@link AppDataModule#provideKeyValueStore} */
  public static KeyValueStore proxyProvideKeyValueStore(AppDataModule instance,
                                                        PaperKeyValueStore storeProvider) {
    // Same module call and null check as get(), taking the PaperKeyValueStore itself rather than a
    // Provider.
    return Preconditions.checkNotNull(
        instance.provideKeyValueStore(storeProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
