/*
 * Supplies the task-actioned handler as a WebFormRequestHandler: get() reads a
 * TaskFormActionedRequestHandler from its provider and passes it, with the module, to
 * provideTaskFormActionedHandler. That module method's name differs from this factory's static
 * method. Both public fields must be assigned before get() is called.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.TaskFormActionedRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvideTaskActionedRequestHandlerFactory implements Factory<WebFormRequestHandler> {
  public com.k2.workspace.injection.RequestPipelineModule module;

  public Provider<TaskFormActionedRequestHandler> taskFormActionedRequestHandlerProvider;

  @Override
  public WebFormRequestHandler get() {
    return provideTaskActionedRequestHandler(module, taskFormActionedRequestHandlerProvider.get());
  }

  public static WebFormRequestHandler provideTaskActionedRequestHandler(RequestPipelineModule instance, TaskFormActionedRequestHandler taskFormActionedRequestHandler) {
    // If the module returns null, this throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideTaskFormActionedHandler(taskFormActionedRequestHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
