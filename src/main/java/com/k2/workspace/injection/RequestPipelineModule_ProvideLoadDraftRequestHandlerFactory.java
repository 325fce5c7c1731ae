/*
 * Exposes a LoadDraftRequestHandler as a WebFormRequestHandler. get() fetches the handler from
 * handlerProvider, hands it to RequestPipelineModule.provideLoadDraftHandler and returns the
 * result, which a null check rejects with a NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.LoadDraftRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideLoadDraftRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<LoadDraftRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideLoadDraftRequestHandler(
      RequestPipelineModule instance, LoadDraftRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideLoadDraftHandler(handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // The provider's handler is obtained before the module runs; with no caching, every call
    // repeats both steps.
    return provideLoadDraftRequestHandler(module, handlerProvider.get());
  }
}
