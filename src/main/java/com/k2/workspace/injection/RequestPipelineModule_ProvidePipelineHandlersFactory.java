/*
 * Supplies the list of web form request handlers: get() pulls one value from each of eighteen
 * providers and passes them by position to the module's providePipelineHandlers, returning what
 * that method builds. The module and provider fields are public and mutable, and there is no
 * constructor, so whoever sets up this factory must assign every one of them before get() runs.
 * The static method performs only the module call, for callers that already hold the handlers.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.forms.webform.WebFormRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.AttachmentUploadRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.FormActionRequestHandler;
import com.k2.domain.features.forms.webform.request_handlers.LocalRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

public final class RequestPipelineModule_ProvidePipelineHandlersFactory implements Factory<ArrayList<WebFormRequestHandler>> {
  /**
   * Must be non-null before get() is called, because the static method calls
   * providePipelineHandlers on it directly.
   */
  public RequestPipelineModule module;

  public Provider<WebFormRequestHandler> handlerProvider1;

  public Provider<WebFormRequestHandler> handlerProvider2;

  public Provider<WebFormRequestHandler> handlerProvider3;

  public Provider<WebFormRequestHandler> handlerProvider4;

  public Provider<WebFormRequestHandler> handlerProvider5;

  public Provider<WebFormRequestHandler> handlerProvider6;

  public Provider<WebFormRequestHandler> handlerProvider7;

  public Provider<WebFormRequestHandler> handlerProvider8;

  public Provider<WebFormRequestHandler> handlerProvider9;

  public Provider<WebFormRequestHandler> handlerProvider10;

  public Provider<WebFormRequestHandler> handlerProvider11;

  public Provider<WebFormRequestHandler> handlerProvider12;

  public Provider<WebFormRequestHandler> handlerProvider13;

  /**
   * These three typed providers fill the slots between handlerProvider13 and handlerProvider14 in
   * the module's parameter list, so moving arguments around in get() would hand values to the
   * wrong parameters.
   */
  public Provider<LocalRequestHandler> localHandlerProvider;

  public Provider<FormActionRequestHandler> formActionHandlerProvider;

  public Provider<AttachmentUploadRequestHandler> attachmentUploadHandlerProvider;

  public Provider<WebFormRequestHandler> handlerProvider14;

  public Provider<WebFormRequestHandler> handlerProvider15;

  @Override
  public ArrayList<WebFormRequestHandler> get() {
    // Java evaluates the arguments left to right, so a provider that throws stops every later
    // provider from being asked; whether each handler is new or shared depends on its provider.
    return providePipelineHandlers(module, handlerProvider1.get(), handlerProvider2.get(), handlerProvider3.get(), handlerProvider4.get(), handlerProvider5.get(), handlerProvider6.get(), handlerProvider7.get(), handlerProvider8.get(), handlerProvider9.get(), handlerProvider10.get(), handlerProvider11.get(), handlerProvider12.get(), handlerProvider13.get(), localHandlerProvider.get(), formActionHandlerProvider.get(), attachmentUploadHandlerProvider.get(), handlerProvider14.get(), handlerProvider15.get());
  }

  public static ArrayList<WebFormRequestHandler> providePipelineHandlers(RequestPipelineModule instance, WebFormRequestHandler handler1, WebFormRequestHandler handler2, WebFormRequestHandler handler3, WebFormRequestHandler handler4, WebFormRequestHandler handler5, WebFormRequestHandler handler6, WebFormRequestHandler handler7, WebFormRequestHandler handler8, WebFormRequestHandler handler9, WebFormRequestHandler handler10, WebFormRequestHandler handler11, WebFormRequestHandler handler12, WebFormRequestHandler handler13, LocalRequestHandler localHandler, FormActionRequestHandler formActionHandler, AttachmentUploadRequestHandler attachmentUploadHandler, WebFormRequestHandler handler14, WebFormRequestHandler handler15) {
    // If the module returns a null list, this throws a NullPointerException with this message
    // instead of returning null.
    return Preconditions.checkNotNull(
        instance.providePipelineHandlers(handler1, handler2, handler3, handler4, handler5, handler6, handler7, handler8, handler9, handler10, handler11, handler12, handler13, localHandler, formActionHandler, attachmentUploadHandler, handler14, handler15), "Cannot return null from a non-@Nullable @Provides method");
  }
}
