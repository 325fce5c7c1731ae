/*
 * Exposes a WebFormRequestPipeline as a single WebFormRequestHandler by passing it to the module's
 * providePipelineHandler. This factory's static method and the module method have different names,
 * so search for the module method's name when tracing. Both fields must be set before get() is
 * called.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.WebFormRequestPipeline;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideRequestPipelineFactory implements Factory<WebFormRequestHandler> {
  public com.k2.workspace.injection.RequestPipelineModule module;

  public Provider<WebFormRequestPipeline> requestPipelineProvider;

  @Override
  public WebFormRequestHandler get() {
    return provideRequestPipeline(module, requestPipelineProvider.get());
  }

  public static WebFormRequestHandler provideRequestPipeline(RequestPipelineModule instance, WebFormRequestPipeline requestPipeline) {
    // If the module returns null, this throws instead of returning it.
    return Preconditions.checkNotNull(
        instance.providePipelineHandler(requestPipeline), "Cannot return null from a non-@Nullable @Provides method");
  }
}
