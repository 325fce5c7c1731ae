/*
 * Assembles a new ServerChangeComponent on each get() from the store and server change consumer
 * providers, and both fields must be assigned before the first call.
 */
package com.k2.domain.features.appconfig.server_change;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class ServerChangeComponent_Factory implements Factory<ServerChangeComponent> {
  public Provider<Store> store;

  public Provider<ServerChangeConsumer> consumer;

  @Override
  public ServerChangeComponent get() {
    return new ServerChangeComponent(store.get(), consumer.get());
  }
}
