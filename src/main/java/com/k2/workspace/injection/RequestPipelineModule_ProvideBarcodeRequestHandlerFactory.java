/*
 * Exposes a BarcodeRequestHandler under the shared WebFormRequestHandler type. It fetches the
 * handler from handlerProvider, routes it through RequestPipelineModule.provideBarcodeHandler and
 * null-checks the result, so a null return raises a NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.BarcodeRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideBarcodeRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<BarcodeRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideBarcodeRequestHandler(
      RequestPipelineModule instance, BarcodeRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideBarcodeHandler(handler), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // Both public fields are read at call time and must be assigned before this runs.
    return provideBarcodeRequestHandler(module, handlerProvider.get());
  }
}
