/*
 * Creates a LaunchComponent on each get call from the store, logger and consumer providers. These
 * public fields must be assigned before get runs.
 */
package com.k2.domain.features.launch;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class LaunchComponent_Factory implements Factory<LaunchComponent> {
  public Provider<Store> store;

  public Provider<Logger> logger;

  public Provider<LaunchConsumer> consumer;

  @Override
  public LaunchComponent get() {
    return new LaunchComponent(store.get(), logger.get(), consumer.get());
  }
}
