/*
 * Exposes a FormSubmittedRequestHandler under the WebFormRequestHandler type. It gets the handler
 * from handlerProvider, passes it to RequestPipelineModule.provideFormSubmittedHandler and returns
 * the result, which Preconditions.checkNotNull turns into a NullPointerException if it is null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.FormSubmittedRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideFormSubmittedRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<FormSubmittedRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideFormSubmittedRequestHandler(
      RequestPipelineModule instance, FormSubmittedRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideFormSubmittedHandler(handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // The provider is asked first, so a failure there skips the module call; no result is cached.
    return provideFormSubmittedRequestHandler(module, handlerProvider.get());
  }
}
