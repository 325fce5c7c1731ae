/*
 * Builds ErrorStateHandler objects from a NetworkInfo Provider and an EventBus Provider. Both are
 * stored by the constructor or create and resolved on every get(), network info first.
 */
package com.k2.domain.other.observers;

import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.NetworkInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorStateHandler_Factory implements Factory<ErrorStateHandler> {
  public final Provider<NetworkInfo> networkInfoProvider;

  /**
   * Typed as EventBus rather than a concrete bus class, so the handler receives whatever
   * implementation is bound to that type.
   */
  public final Provider<EventBus> eventBusProvider;

  public ErrorStateHandler_Factory(Provider<NetworkInfo> networkInfoProvider,
      Provider<EventBus> eventBusProvider) {
    this.networkInfoProvider = networkInfoProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ErrorStateHandler get() {
    return new ErrorStateHandler(networkInfoProvider.get(), eventBusProvider.get());
  }

  public static ErrorStateHandler_Factory create(Provider<NetworkInfo> networkInfoProvider,
      Provider<EventBus> eventBusProvider) {
    return new ErrorStateHandler_Factory(networkInfoProvider, eventBusProvider);
  }
}
