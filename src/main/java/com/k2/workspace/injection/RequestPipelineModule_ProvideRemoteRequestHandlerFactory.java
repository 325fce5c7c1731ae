/*
 * Wraps the module's provideRemoteHandler so that the RemoteRequestHandler from the provider is
 * handed out as a plain WebFormRequestHandler. The module and provider fields are public and must
 * be set before get() is called.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.RemoteRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideRemoteRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public com.k2.workspace.injection.RequestPipelineModule module;

  public Provider<RemoteRequestHandler> remoteRequestHandlerProvider;

  @Override
  public WebFormRequestHandler get() {
    return provideRemoteRequestHandler(module, remoteRequestHandlerProvider.get());
  }

  public static WebFormRequestHandler provideRemoteRequestHandler(RequestPipelineModule instance, RemoteRequestHandler remoteRequestHandler) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // handing out a null handler.
    return Preconditions.checkNotNull(
        instance.provideRemoteHandler(remoteRequestHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
