/*
 * Creates a TimeoutLockComponent on each get call from the store and delayed executor providers.
 * Both public fields have no constructor to set them and must be assigned before get.
 */
package com.k2.domain.features.lifecycle.timeout;

import com.k2.domain.features.threading.DelayedExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class TimeoutLockComponent_Factory implements Factory<TimeoutLockComponent> {
  public Provider<Store> store;

  public Provider<DelayedExecutor> delayedExecutor;

  @Override
  public TimeoutLockComponent get() {
    return new TimeoutLockComponent(store.get(), delayedExecutor.get());
  }
}
