/*
 * Exposes a FormHandlesSubmitRequestHandler under the WebFormRequestHandler type. It takes the
 * handler from handlerProvider, passes it to RequestPipelineModule.provideFormHandlesSubmitHandler
 * and returns the result, throwing a NullPointerException on a null return.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.FormHandlesSubmitRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideFormHandlesSubmitRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<FormHandlesSubmitRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideFormHandlesSubmitRequestHandler(
      RequestPipelineModule instance, FormHandlesSubmitRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideFormHandlesSubmitHandler(handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // module and handlerProvider are read here, at call time, so both must already be assigned; no
    // instance is cached.
    return provideFormHandlesSubmitRequestHandler(module, handlerProvider.get());
  }
}
