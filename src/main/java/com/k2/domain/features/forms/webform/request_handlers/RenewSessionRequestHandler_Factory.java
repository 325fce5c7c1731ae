/*
 * Supplies RenewSessionRequestHandler instances from logger and JavascriptExecutor providers. Both
 * must be assigned before get() resolves them to build a handler.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RenewSessionRequestHandler_Factory implements Factory<RenewSessionRequestHandler> {
  public Provider<Logger> logger;

  public Provider<JavascriptExecutor> javascriptExecutor;

  @Override
  public RenewSessionRequestHandler get() {
    return new RenewSessionRequestHandler(logger.get(), javascriptExecutor.get());
  }
}
