/*
 * Exposes an AvailableMemoryRequestHandler as a WebFormRequestHandler. get() fetches the handler
 * from handlerProvider, passes it to RequestPipelineModule.provideAvailableMemoryHandler and
 * returns the result, throwing a NullPointerException when the module returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.AvailableMemoryRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideGetAvailableMemoryRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<AvailableMemoryRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideGetAvailableMemoryRequestHandler(
      RequestPipelineModule instance, AvailableMemoryRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideAvailableMemoryHandler(handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // module and handlerProvider are read when this runs and must be assigned beforehand; nothing
    // is kept between calls.
    return provideGetAvailableMemoryRequestHandler(module, handlerProvider.get());
  }
}
