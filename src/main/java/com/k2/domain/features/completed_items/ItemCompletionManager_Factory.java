/*
 * Supplies ItemCompletionManager instances that combine the completed item repository with the
 * drafts repository, the drafts data repository and a key-value store. Unlike the field-assigned
 * factories beside it, its four providers are final and fixed at construction. They arrive either
 * through the constructor or through the static create() helper, which passes them through
 * unchanged. Every get() asks each provider again, so a new manager is built on each call, while
 * whether its dependencies are shared depends on their providers.
 */
package com.k2.domain.features.completed_items;

import com.k2.domain.features.drafts.DraftsDataRepository;
import com.k2.domain.features.drafts.DraftsRepository;
import com.k2.domain.other.KeyValueStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemCompletionManager_Factory
    implements Factory<ItemCompletionManager> {
  public final Provider<CompletedItemRepository> completedItemRepositoryProvider;

  public final Provider<DraftsRepository> draftsRepositoryProvider;

  public final Provider<DraftsDataRepository> draftsDataRepositoryProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public ItemCompletionManager_Factory(
      Provider<CompletedItemRepository> completedItemRepositoryProvider,
      Provider<DraftsRepository> draftsRepositoryProvider,
      Provider<DraftsDataRepository> draftsDataRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider) {
    this.completedItemRepositoryProvider = completedItemRepositoryProvider;
    this.draftsRepositoryProvider = draftsRepositoryProvider;
    this.draftsDataRepositoryProvider = draftsDataRepositoryProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public ItemCompletionManager get() {
    // Providers are read in parameter order. Because the drafts repository and the drafts data
    // repository are different types, swapping them would be rejected by type checking.
    return new ItemCompletionManager(
        completedItemRepositoryProvider.get(),
        draftsRepositoryProvider.get(),
        draftsDataRepositoryProvider.get(),
        keyValueStoreProvider.get());
  }

  public static ItemCompletionManager_Factory create(
      Provider<CompletedItemRepository> completedItemRepositoryProvider,
      Provider<DraftsRepository> draftsRepositoryProvider,
      Provider<DraftsDataRepository> draftsDataRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider) {
    return new ItemCompletionManager_Factory(
        completedItemRepositoryProvider,
        draftsRepositoryProvider,
        draftsDataRepositoryProvider,
        keyValueStoreProvider);
  }
}
