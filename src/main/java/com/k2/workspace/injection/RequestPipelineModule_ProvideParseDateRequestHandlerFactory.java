/*
 * Exposes a ParseDateRequestHandler under the WebFormRequestHandler type. It takes the handler
 * from handlerProvider, passes it to RequestPipelineModule.provideParseDateHandler and returns the
 * result, throwing a NullPointerException if the module returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.ParseDateRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideParseDateRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<ParseDateRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideParseDateRequestHandler(
      RequestPipelineModule instance, ParseDateRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideParseDateHandler(handler), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // module and handlerProvider are read here when called, so both must be assigned first;
    // nothing is cached.
    return provideParseDateRequestHandler(module, handlerProvider.get());
  }
}
