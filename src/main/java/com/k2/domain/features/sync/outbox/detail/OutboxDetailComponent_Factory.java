/*
 * Builds an OutboxDetailComponent from a Store, an OutboxDetailConsumer and a Logger, each taken
 * from a public mutable Provider field when get() runs.
 */
package com.k2.domain.features.sync.outbox.detail;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class OutboxDetailComponent_Factory implements Factory<OutboxDetailComponent> {
  public Provider<Store> storeProvider;

  public Provider<OutboxDetailConsumer> outboxDetailConsumerProvider;

  public Provider<Logger> loggerProvider;

  /**
   * Reads all three fields at call time, so they must be assigned before this runs.
   */
  @Override
  public OutboxDetailComponent get() {
    return new OutboxDetailComponent(storeProvider.get(), outboxDetailConsumerProvider.get(), loggerProvider.get());
  }
}
