/*
 * Supplies CachingStatusComponent instances from four providers: store, consumer, logger and
 * delayed executor. The constructor and create keep the providers. get resolves all four on each
 * call and passes them to the component's constructor in that order.
 */
package com.k2.domain.features.lifecycle.caching;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.DelayedExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class CachingStatusComponent_Factory
    implements Factory<CachingStatusComponent> {
  public final Provider<Store> storeProvider;

  public final Provider<CachingStatusConsumer> consumerProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<DelayedExecutor> delayedExecutorProvider;

  public CachingStatusComponent_Factory(
      Provider<Store> storeProvider,
      Provider<CachingStatusConsumer> consumerProvider,
      Provider<Logger> loggerProvider,
      Provider<DelayedExecutor> delayedExecutorProvider) {
    this.storeProvider = storeProvider;
    this.consumerProvider = consumerProvider;
    this.loggerProvider = loggerProvider;
    this.delayedExecutorProvider = delayedExecutorProvider;
  }

  /**
   * A new component is built on every call. The consumer comes from its provider here, not from a
   * field of this class.
   */
  @Override
  public CachingStatusComponent get() {
    return new CachingStatusComponent(
        storeProvider.get(),
        consumerProvider.get(),
        loggerProvider.get(),
        delayedExecutorProvider.get());
  }

  /**
   * Same as the constructor, returning a fresh factory on every call.
   */
  public static CachingStatusComponent_Factory create(
      Provider<Store> storeProvider,
      Provider<CachingStatusConsumer> consumerProvider,
      Provider<Logger> loggerProvider,
      Provider<DelayedExecutor> delayedExecutorProvider) {
    return new CachingStatusComponent_Factory(
        storeProvider, consumerProvider, loggerProvider, delayedExecutorProvider);
  }
}
