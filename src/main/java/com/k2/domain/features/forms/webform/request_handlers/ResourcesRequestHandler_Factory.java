/*
 * Supplies ResourcesRequestHandler instances built from the cache response repository and a
 * logger, both resolved from their provider fields on each get() call. Neither field may be null
 * at that point.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesRequestHandler_Factory implements Factory<ResourcesRequestHandler> {
  public Provider<CacheResponseRepository> cacheResponseRepository;

  public Provider<Logger> logger;

  @Override
  public ResourcesRequestHandler get() {
    return new ResourcesRequestHandler(cacheResponseRepository.get(), logger.get());
  }
}
