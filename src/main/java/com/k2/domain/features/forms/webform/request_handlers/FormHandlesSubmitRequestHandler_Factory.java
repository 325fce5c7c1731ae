/*
 * Supplies FormHandlesSubmitRequestHandler instances whose only dependency is a logger, pulled
 * from the provider field each time get() is called.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormHandlesSubmitRequestHandler_Factory implements Factory<FormHandlesSubmitRequestHandler> {
  public Provider<Logger> logger;

  @Override
  public FormHandlesSubmitRequestHandler get() {
    return new FormHandlesSubmitRequestHandler(logger.get());
  }
}
