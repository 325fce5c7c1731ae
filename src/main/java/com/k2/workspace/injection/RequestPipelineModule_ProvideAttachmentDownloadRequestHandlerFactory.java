/*
 * Exposes an AttachmentDownloadRequestHandler as a WebFormRequestHandler. get() takes the handler
 * from handlerProvider, passes it to RequestPipelineModule.provideAttachmentDownloadHandler and
 * returns the result, throwing a NullPointerException if the module returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.AttachmentDownloadRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideAttachmentDownloadRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<AttachmentDownloadRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideAttachmentDownloadRequestHandler(
      RequestPipelineModule instance, AttachmentDownloadRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideAttachmentDownloadHandler(handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // Reads module and handlerProvider when called, so both must be set beforehand; nothing is
    // cached between calls.
    return provideAttachmentDownloadRequestHandler(module, handlerProvider.get());
  }
}
