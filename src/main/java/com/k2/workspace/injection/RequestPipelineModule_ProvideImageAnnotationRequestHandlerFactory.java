/*
 * Exposes an ImageAnnotationRequestHandler under the WebFormRequestHandler type. It takes the
 * handler from handlerProvider, routes it through
 * RequestPipelineModule.provideImageAnnotationHandler and null-checks the return, so a null result
 * raises a NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.ImageAnnotationRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideImageAnnotationRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<ImageAnnotationRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideImageAnnotationRequestHandler(
      RequestPipelineModule instance, ImageAnnotationRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideImageAnnotationHandler(handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // Both public fields are read at call time, so they must be set first; each call repeats the
    // provider lookup and the module call.
    return provideImageAnnotationRequestHandler(module, handlerProvider.get());
  }
}
