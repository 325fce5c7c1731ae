/*
 * Creates a CompletedItemsComponent on each get() call from the store and completed items consumer
 * providers, which must be assigned before use.
 */
package com.k2.domain.features.completed_items;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class CompletedItemsComponent_Factory implements Factory<CompletedItemsComponent> {
  public Provider<Store> store;

  public Provider<CompletedItemsConsumer> consumer;

  @Override
  public CompletedItemsComponent get() {
    return new CompletedItemsComponent(store.get(), consumer.get());
  }
}
