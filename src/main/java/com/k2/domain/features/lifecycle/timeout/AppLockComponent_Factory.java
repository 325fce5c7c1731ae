/*
 * Creates an AppLockComponent on each get call from the store and consumer providers. Both public
 * fields must be assigned before get is called.
 */
package com.k2.domain.features.lifecycle.timeout;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class AppLockComponent_Factory implements Factory<AppLockComponent> {
  public Provider<Store> store;

  public Provider<AppLockConsumer> consumer;

  @Override
  public AppLockComponent get() {
    return new AppLockComponent(store.get(), consumer.get());
  }
}
