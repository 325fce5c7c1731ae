/*
 * Supplies DownloadDraftFileRequestHandler instances from logger and JavascriptExecutor providers.
 * Each get() call resolves both providers again, and an unset field throws NullPointerException.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadDraftFileRequestHandler_Factory implements Factory<DownloadDraftFileRequestHandler> {
  public Provider<Logger> logger;

  public Provider<JavascriptExecutor> javascriptExecutor;

  @Override
  public DownloadDraftFileRequestHandler get() {
    return new DownloadDraftFileRequestHandler(logger.get(), javascriptExecutor.get());
  }
}
