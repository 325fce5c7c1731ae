/*
 * Supplies ImageAnnotationRequestHandler instances from logger and JavascriptExecutor providers,
 * resolving both whenever get() runs. Both fields must be assigned before the first call.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageAnnotationRequestHandler_Factory implements Factory<ImageAnnotationRequestHandler> {
  public Provider<Logger> logger;

  public Provider<JavascriptExecutor> javascriptExecutor;

  @Override
  public ImageAnnotationRequestHandler get() {
    return new ImageAnnotationRequestHandler(logger.get(), javascriptExecutor.get());
  }
}
