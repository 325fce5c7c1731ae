/*
 * Supplies FormSubmitRequestHandler instances from a logger provider and a JavascriptExecutor
 * provider, both of which must be assigned before get() is called.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormSubmitRequestHandler_Factory implements Factory<FormSubmitRequestHandler> {
  public Provider<Logger> logger;

  public Provider<JavascriptExecutor> javascriptExecutor;

  @Override
  public FormSubmitRequestHandler get() {
    return new FormSubmitRequestHandler(logger.get(), javascriptExecutor.get());
  }
}
