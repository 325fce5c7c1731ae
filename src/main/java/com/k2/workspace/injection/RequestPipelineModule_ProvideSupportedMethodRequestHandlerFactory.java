/*
 * Adapts the SupportedMethodRequestHandler from its provider into a WebFormRequestHandler through
 * the module's provideSupportedMethodHandler. get() delegates to the static method, which callers
 * can also use directly when they already hold a module and a handler. The two public fields must
 * be set first.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.SupportedMethodRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideSupportedMethodRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public com.k2.workspace.injection.RequestPipelineModule module;

  public Provider<SupportedMethodRequestHandler> supportedMethodRequestHandlerProvider;

  @Override
  public WebFormRequestHandler get() {
    return provideSupportedMethodRequestHandler(module, supportedMethodRequestHandlerProvider.get());
  }

  public static WebFormRequestHandler provideSupportedMethodRequestHandler(RequestPipelineModule instance, SupportedMethodRequestHandler supportedMethodRequestHandler) {
    // If the module returns null, this ends in a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSupportedMethodHandler(supportedMethodRequestHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
