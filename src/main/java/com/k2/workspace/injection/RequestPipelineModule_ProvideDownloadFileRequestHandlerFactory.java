/*
 * Exposes a DownloadDraftFileRequestHandler as a WebFormRequestHandler. get() fetches the handler
 * from handlerProvider, hands it to RequestPipelineModule.provideDownloadDraftFileHandler and
 * returns the result, which Preconditions.checkNotNull rejects with a NullPointerException if it
 * is null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.DownloadDraftFileRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideDownloadFileRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<DownloadDraftFileRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideDownloadFileRequestHandler(
      RequestPipelineModule instance, DownloadDraftFileRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideDownloadDraftFileHandler(handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // The handler is fetched before the module call; nothing is cached, so every call repeats both
    // steps.
    return provideDownloadFileRequestHandler(module, handlerProvider.get());
  }
}
