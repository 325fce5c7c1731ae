/*
 * Supplies the resources request handler as a WebFormRequestHandler: get() takes a
 * ResourcesRequestHandler from its provider and passes it, with the module, to
 * provideResourcesHandler. The public fields are not set by any constructor, so they must be
 * assigned before get() is called.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.ResourcesRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideResourcesRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public com.k2.workspace.injection.RequestPipelineModule module;

  public Provider<ResourcesRequestHandler> resourcesRequestHandlerProvider;

  @Override
  public WebFormRequestHandler get() {
    return provideResourcesRequestHandler(module, resourcesRequestHandlerProvider.get());
  }

  public static WebFormRequestHandler provideResourcesRequestHandler(RequestPipelineModule instance, ResourcesRequestHandler resourcesRequestHandler) {
    // Rejects a null result from the module with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideResourcesHandler(resourcesRequestHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
