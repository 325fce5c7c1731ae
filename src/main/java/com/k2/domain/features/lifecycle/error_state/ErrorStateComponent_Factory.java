/*
 * Supplies ErrorStateComponent instances by resolving a Store provider and a StateHandler provider
 * on each get call. It passes both values to the component's constructor, store first. The
 * constructor and create only store the two providers.
 */
package com.k2.domain.features.lifecycle.error_state;

import com.k2.domain.other.observers.StateHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class ErrorStateComponent_Factory implements Factory<ErrorStateComponent> {
  public final Provider<Store> storeProvider;

  public final Provider<StateHandler> stateHandlerProvider;

  public ErrorStateComponent_Factory(
      Provider<Store> storeProvider, Provider<StateHandler> stateHandlerProvider) {
    this.storeProvider = storeProvider;
    this.stateHandlerProvider = stateHandlerProvider;
  }

  @Override
  public ErrorStateComponent get() {
    return new ErrorStateComponent(storeProvider.get(), stateHandlerProvider.get());
  }

  /**
   * Returns a new factory per call, holding exactly the two providers passed in.
   */
  public static ErrorStateComponent_Factory create(
      Provider<Store> storeProvider, Provider<StateHandler> stateHandlerProvider) {
    return new ErrorStateComponent_Factory(storeProvider, stateHandlerProvider);
  }
}
