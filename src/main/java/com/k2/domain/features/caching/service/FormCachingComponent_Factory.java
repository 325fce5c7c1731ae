/*
 * Builds a new FormCachingComponent on each get() from the store and form caching consumer
 * providers, and both must be assigned first.
 */
package com.k2.domain.features.caching.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class FormCachingComponent_Factory implements Factory<FormCachingComponent> {
  public Provider<Store> store;

  public Provider<FormCachingConsumer> consumer;

  @Override
  public FormCachingComponent get() {
    return new FormCachingComponent(store.get(), consumer.get());
  }
}
