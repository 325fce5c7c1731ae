/*
 * Turns the RenewSessionRequestHandler from the provider into a WebFormRequestHandler through the
 * module's provideRenewSessionHandler, and asks the provider for a value again on every get().
 * Both public fields must be assigned before first use.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.RenewSessionRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideRenewSessionRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public com.k2.workspace.injection.RequestPipelineModule module;

  public Provider<RenewSessionRequestHandler> renewSessionRequestHandlerProvider;

  @Override
  public WebFormRequestHandler get() {
    return provideRenewSessionRequestHandler(module, renewSessionRequestHandlerProvider.get());
  }

  public static WebFormRequestHandler provideRenewSessionRequestHandler(RequestPipelineModule instance, RenewSessionRequestHandler renewSessionRequestHandler) {
    // Fails with a NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideRenewSessionHandler(renewSessionRequestHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
