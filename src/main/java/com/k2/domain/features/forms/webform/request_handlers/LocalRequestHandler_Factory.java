/*
 * Supplies LocalRequestHandler instances built from the cache response repository, a logger and
 * network info.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.utils.NetworkInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalRequestHandler_Factory implements Factory<LocalRequestHandler> {
  public Provider<CacheResponseRepository> cacheResponseRepository;

  public Provider<Logger> logger;

  public Provider<NetworkInfo> networkInfo;

  @Override
  public LocalRequestHandler get() {
    // All three provider fields are dereferenced here, so any field left unset makes this throw
    // NullPointerException.
    return new LocalRequestHandler(cacheResponseRepository.get(), logger.get(), networkInfo.get());
  }
}
