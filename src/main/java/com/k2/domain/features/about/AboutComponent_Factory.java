/*
 * Builds a new AboutComponent on each get() from the store and consumer providers, and both fields
 * must be assigned before the first call.
 */
package com.k2.domain.features.about;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class AboutComponent_Factory implements Factory<AboutComponent> {
  public Provider<Store> store;

  public Provider<AboutConsumer> consumer;

  @Override
  public AboutComponent get() {
    return new AboutComponent(store.get(), consumer.get());
  }
}
