/*
 * Supplies LoadDraftRequestHandler instances that combine a logger, the drafts data repository and
 * a JavascriptExecutor.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.drafts.DraftsDataRepository;
import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadDraftRequestHandler_Factory implements Factory<LoadDraftRequestHandler> {
  public Provider<Logger> logger;

  public Provider<DraftsDataRepository> draftsDataRepository;

  public Provider<JavascriptExecutor> javascriptExecutor;

  @Override
  public LoadDraftRequestHandler get() {
    // Each provider is asked again on every call, so whether handlers share a repository depends
    // on how that provider is scoped.
    return new LoadDraftRequestHandler(logger.get(), draftsDataRepository.get(), javascriptExecutor.get());
  }
}
