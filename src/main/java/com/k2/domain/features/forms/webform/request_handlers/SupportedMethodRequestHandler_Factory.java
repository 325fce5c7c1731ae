/*
 * Supplies SupportedMethodRequestHandler instances. Here the executor comes first and the logger
 * second, matching this handler's constructor rather than the order used by sibling handlers.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportedMethodRequestHandler_Factory implements Factory<SupportedMethodRequestHandler> {
  public Provider<JavascriptExecutor> javascriptExecutor;

  public Provider<Logger> logger;

  @Override
  public SupportedMethodRequestHandler get() {
    return new SupportedMethodRequestHandler(javascriptExecutor.get(), logger.get());
  }
}
