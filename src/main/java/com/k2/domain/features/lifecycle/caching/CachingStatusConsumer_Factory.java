/*
 * Supplies CachingStatusConsumer instances from a background executor, a caching priority
 * repository and a cache info repository. The constructor and create only store the three
 * providers. get resolves them on each call and passes them to the consumer's constructor in this
 * order. Whether consumers share the same repositories depends on how those providers are bound.
 */
package com.k2.domain.features.lifecycle.caching;

import com.k2.domain.features.caching.CacheInfoRepository;
import com.k2.domain.features.caching.CachingPriorityRepository;
import com.k2.domain.features.threading.BackgroundExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CachingStatusConsumer_Factory implements Factory<CachingStatusConsumer> {
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider;

  public final Provider<CacheInfoRepository> cacheInfoRepositoryProvider;

  /**
   * Assigns the three final fields without resolving any provider.
   */
  public CachingStatusConsumer_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.cachingPriorityRepositoryProvider = cachingPriorityRepositoryProvider;
    this.cacheInfoRepositoryProvider = cacheInfoRepositoryProvider;
  }

  /**
   * Providers are asked left to right, executor first and cache info repository last. If one
   * throws, no consumer is built.
   */
  @Override
  public CachingStatusConsumer get() {
    return new CachingStatusConsumer(
        backgroundExecutorProvider.get(),
        cachingPriorityRepositoryProvider.get(),
        cacheInfoRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor; each call returns a separate factory.
   */
  public static CachingStatusConsumer_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider) {
    return new CachingStatusConsumer_Factory(
        backgroundExecutorProvider,
        cachingPriorityRepositoryProvider,
        cacheInfoRepositoryProvider);
  }
}
