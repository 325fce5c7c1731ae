/*
 * Creates a CachingOverviewComponent on each get() from the store, the caching overview consumer
 * and the service starter. The service starter type is also a dependency of that consumer's own
 * factory.
 */
package com.k2.domain.features.caching.overview;

import com.k2.domain.other.ServiceStarter;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class CachingOverviewComponent_Factory implements Factory<CachingOverviewComponent> {
  public Provider<Store> store;

  public Provider<CachingOverviewConsumer> consumer;

  public Provider<ServiceStarter> serviceStarter;

  @Override
  public CachingOverviewComponent get() {
    return new CachingOverviewComponent(store.get(), consumer.get(), serviceStarter.get());
  }
}
