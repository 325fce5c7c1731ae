/*
 * Exposes a FormSubmitRequestHandler as a WebFormRequestHandler. get() pulls the handler from
 * handlerProvider, runs it through RequestPipelineModule.provideFormSubmitHandler and null-checks
 * the result, so a null return fails with a NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.FormSubmitRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideFormSubmitRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public RequestPipelineModule module;

  public Provider<FormSubmitRequestHandler> handlerProvider;

  public static WebFormRequestHandler provideFormSubmitRequestHandler(
      RequestPipelineModule instance, FormSubmitRequestHandler handler) {
    return Preconditions.checkNotNull(
        instance.provideFormSubmitHandler(handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WebFormRequestHandler get() {
    // Reads both public fields when invoked, so they must be set first; each call asks the
    // provider and the module again.
    return provideFormSubmitRequestHandler(module, handlerProvider.get());
  }
}
