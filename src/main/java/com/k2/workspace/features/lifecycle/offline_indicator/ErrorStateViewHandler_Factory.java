/*
 * Builds a new ErrorStateViewHandler on every get(), pulling an ErrorStateComponent from a
 * provider in a public field that has to be assigned before the first call.
 */
package com.k2.workspace.features.lifecycle.offline_indicator;

import com.k2.domain.features.lifecycle.error_state.ErrorStateComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorStateViewHandler_Factory implements Factory<ErrorStateViewHandler> {
  public Provider<ErrorStateComponent> errorStateComponentProvider;

  @Override
  public ErrorStateViewHandler get() {
    return new ErrorStateViewHandler(errorStateComponentProvider.get());
  }
}
