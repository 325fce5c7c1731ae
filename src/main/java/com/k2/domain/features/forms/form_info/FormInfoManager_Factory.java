/*
 * Lets a Dagger component obtain FormInfoManager objects through the Factory interface. The
 * providers handed to the constructor or create() are stored untouched. Each get() calls all nine
 * providers in turn to feed a new FormInfoManager. Whether managers share a dependency depends
 * only on what those providers return.
 */
package com.k2.domain.features.forms.form_info;

import com.k2.domain.features.caching.CacheInfoRepository;
import com.k2.domain.features.caching.CachingPriorityRepository;
import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.forms.webform.FormNameExtractor;
import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.other.events.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unscoped: get() builds a new FormInfoManager from the providers every time.
 */
public final class FormInfoManager_Factory implements Factory<FormInfoManager> {
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<FormNameExtractor> formNameExtractorProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  /**
   * Yields a FormOfflineAbleRepository, a type from this same package, so it needs no import.
   * get() passes it as the fifth argument.
   */
  public final Provider<FormOfflineAbleRepository> formInfoRepositoryProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<CacheResponseRepository> cachedFormsDataRepoProvider;

  public final Provider<CachingPriorityRepository> cachingPriorityRepoProvider;

  public final Provider<CacheInfoRepository> cacheInfoRepositoryProvider;

  /**
   * Stores each provider without calling it, so building the factory costs nothing. A null
   * provider shows up only as a NullPointerException inside get().
   */
  public FormInfoManager_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<FormNameExtractor> formNameExtractorProvider, Provider<Logger> loggerProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<FormOfflineAbleRepository> formInfoRepositoryProvider, Provider<EventBus> eventBusProvider,
      Provider<CacheResponseRepository> cachedFormsDataRepoProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepoProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.formNameExtractorProvider = formNameExtractorProvider;
    this.loggerProvider = loggerProvider;
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.formInfoRepositoryProvider = formInfoRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.cachedFormsDataRepoProvider = cachedFormsDataRepoProvider;
    this.cachingPriorityRepoProvider = cachingPriorityRepoProvider;
    this.cacheInfoRepositoryProvider = cacheInfoRepositoryProvider;
  }

  @Override
  public FormInfoManager get() {
    // Arguments are evaluated left to right, so the providers are asked in this order, and an
    // exception in one skips the rest and builds nothing. Three get() calls yield three separate
    // managers from 27 provider calls.
    return new FormInfoManager(
        backgroundExecutorProvider.get(), formNameExtractorProvider.get(), loggerProvider.get(),
        k2ApiRepositoryProvider.get(), formInfoRepositoryProvider.get(), eventBusProvider.get(),
        cachedFormsDataRepoProvider.get(), cachingPriorityRepoProvider.get(), cacheInfoRepositoryProvider.get());
  }

  public static FormInfoManager_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<FormNameExtractor> formNameExtractorProvider, Provider<Logger> loggerProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<FormOfflineAbleRepository> formInfoRepositoryProvider, Provider<EventBus> eventBusProvider,
      Provider<CacheResponseRepository> cachedFormsDataRepoProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepoProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider) {
    // Takes the same parameters as the constructor and forwards them unchanged and in order; no
    // provider is called here.
    return new FormInfoManager_Factory(
      backgroundExecutorProvider, formNameExtractorProvider, loggerProvider, k2ApiRepositoryProvider,
      formInfoRepositoryProvider, eventBusProvider, cachedFormsDataRepoProvider, cachingPriorityRepoProvider,
      cacheInfoRepositoryProvider);
  }
}
