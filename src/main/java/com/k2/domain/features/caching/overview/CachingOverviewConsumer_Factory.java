/*
 * Builds a CachingOverviewConsumer from twelve assignable provider fields. These are two
 * executors; the cache info, inbox, app form, caching priority and cached response repositories;
 * an app form filter, a string helper, an event bus, a service starter and a logger. Each field
 * must be set before get() is called, and every call builds a new consumer.
 */
package com.k2.domain.features.caching.overview;

import com.k2.domain.features.caching.CacheInfoRepository;
import com.k2.domain.features.caching.CachingPriorityRepository;
import com.k2.domain.features.forms.app_form.AppFormFilter;
import com.k2.domain.features.forms.app_form.AppFormRepository;
import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.features.user_session.UserInboxRepository;
import com.k2.domain.other.ServiceStarter;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CachingOverviewConsumer_Factory implements Factory<CachingOverviewConsumer> {
  public Provider<BackgroundExecutor> backgroundExecutor;

  public Provider<CacheInfoRepository> cacheInfoRepository;

  public Provider<UserInboxRepository> userInboxRepository;

  public Provider<AppFormRepository> appFormRepository;

  public Provider<AppFormFilter> appFormFilter;

  public Provider<StringAtm> stringAtm;

  public Provider<CachingPriorityRepository> cachingPriorityRepository;

  public Provider<EventBus> eventBus;

  /**
   * This field is separate from backgroundExecutor, and the consumer receives both executor kinds.
   */
  public Provider<DelayedExecutor> delayedExecutor;

  public Provider<ServiceStarter> serviceStarter;

  public Provider<CacheResponseRepository> cacheResponseRepository;

  public Provider<Logger> logger;

  @Override
  public CachingOverviewConsumer get() {
    // Providers are resolved left to right in constructor parameter order. Because every parameter
    // here has a distinct type, a swapped argument fails type checking instead of silently
    // mis-wiring a dependency.
    return new CachingOverviewConsumer(
        backgroundExecutor.get(),
        cacheInfoRepository.get(),
        userInboxRepository.get(),
        appFormRepository.get(),
        appFormFilter.get(),
        stringAtm.get(),
        cachingPriorityRepository.get(),
        eventBus.get(),
        delayedExecutor.get(),
        serviceStarter.get(),
        cacheResponseRepository.get(),
        logger.get());
  }
}
