/*
 * Produces the StateHandler by feeding an ErrorStateHandler from its provider into the module's
 * provideStateHandler. Unlike factories with open fields, this one fixes the module and provider
 * at construction, either directly or through create(). Every get() asks the provider again before
 * calling the static method.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.observers.ErrorStateHandler;
import com.k2.domain.other.observers.StateHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StateHandlerModule_ProvideStateHandlerFactory
    implements Factory<StateHandler> {
  public final StateHandlerModule stateHandlerModule;
  public final Provider<ErrorStateHandler> errorStateHandlerProvider;

  public StateHandlerModule_ProvideStateHandlerFactory(
      StateHandlerModule stateHandlerModule,
      Provider<ErrorStateHandler> errorStateHandlerProvider) {
    this.stateHandlerModule = stateHandlerModule;
    this.errorStateHandlerProvider = errorStateHandlerProvider;
  }

  @Override
  public StateHandler get() {
    return provideStateHandler(stateHandlerModule, errorStateHandlerProvider.get());
  }

  /**
   * create() only calls the constructor and adds no checks or caching.
   */
  public static StateHandlerModule_ProvideStateHandlerFactory create(
      StateHandlerModule stateHandlerModule,
      Provider<ErrorStateHandler> errorStateHandlerProvider) {
    return new StateHandlerModule_ProvideStateHandlerFactory(
        stateHandlerModule, errorStateHandlerProvider);
  }

  public static StateHandler provideStateHandler(
      StateHandlerModule instance, ErrorStateHandler errorStateHandler) {
    // This can be used without a factory instance; if the module returns null, it throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideStateHandler(errorStateHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
