/*
 * Produces a CompletedItemsConsumer on each get() from a background executor, the completed item
 * repository and an item completion manager. All three provider fields must be set before the
 * first call, or get() throws NullPointerException.
 */
package com.k2.domain.features.completed_items;

import com.k2.domain.features.threading.BackgroundExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompletedItemsConsumer_Factory
    implements Factory<CompletedItemsConsumer> {
  public Provider<BackgroundExecutor> backgroundExecutor;

  public Provider<CompletedItemRepository> completedItemRepository;

  public Provider<ItemCompletionManager> itemCompletionManager;

  @Override
  public CompletedItemsConsumer get() {
    return new CompletedItemsConsumer(
        backgroundExecutor.get(), completedItemRepository.get(), itemCompletionManager.get());
  }
}
