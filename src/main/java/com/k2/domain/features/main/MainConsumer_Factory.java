/*
 * Supplies MainConsumer instances to Dagger from twenty providers. Nothing is resolved when the
 * factory is built. get() asks every provider in field order and hands the results to the
 * MainConsumer constructor by position, and create is a plain static wrapper around the
 * constructor. Two of the providers share the type AppFormRepository, so only their positions tell
 * them apart, and the constructor, create and get() must all keep them in the same slots.
 */
package com.k2.domain.features.main;

import com.k2.domain.features.caching.CacheInfoRepository;
import com.k2.domain.features.caching.CachingPriorityRepository;
import com.k2.domain.features.completed_items.ItemCompletionManager;
import com.k2.domain.features.datasetup.StartupDataFetcher;
import com.k2.domain.features.forms.app_form.AppFormFilter;
import com.k2.domain.features.forms.app_form.AppFormRepository;
import com.k2.domain.features.forms.form_info.FormInfoManager;
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.push.PushRegistrationService;
import com.k2.domain.features.sync.SyncRepository;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.features.user_session.WorkspaceRepository;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.SignOutDataService;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.NetworkInfo;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds the providers MainConsumer needs, in the constructor's parameter order; each get() builds a
 * new one.
 */
public final class MainConsumer_Factory implements Factory<MainConsumer> {
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<SignOutDataService> signOutDataServiceProvider;

  /**
   * First of the two AppFormRepository providers; its value is the third constructor argument.
   * Whether it yields the same object as appFormRepositoryProvider depends on how each is bound.
   */
  public final Provider<AppFormRepository> formRepositoryProvider;

  public final Provider<AppFormFilter> appFormFilterProvider;

  public final Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider;

  public final Provider<CacheInfoRepository> cacheInfoRepositoryProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public final Provider<NetworkInfo> networkInfoProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  /**
   * DelayedExecutor and BackgroundExecutor are distinct types, so these two providers cannot be
   * mixed up without a compile error.
   */
  public final Provider<DelayedExecutor> delayedExecutorProvider;

  public final Provider<TimeoutRepository> timeoutRepositoryProvider;

  public final Provider<PushRegistrationService> pushRegistrationServiceProvider;

  public final Provider<FormInfoManager> formInfoManagerProvider;

  public final Provider<StartupDataFetcher> startupDataFetcherProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<ItemCompletionManager> completedItemsManagerProvider;

  public final Provider<StringAtm> stringAtmProvider;

  /**
   * Second AppFormRepository provider, passed as the last argument. Swapping it with
   * formRepositoryProvider anywhere in this class still compiles, so the order has to be checked
   * by hand.
   */
  public final Provider<AppFormRepository> appFormRepositoryProvider;

  /**
   * Parameter order has to match the MainConsumer constructor. For the two AppFormRepository slots
   * the compiler cannot catch a mistake, as it would for the other, distinct types.
   */
  public MainConsumer_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SignOutDataService> signOutDataServiceProvider,
      Provider<AppFormRepository> formRepositoryProvider,
      Provider<AppFormFilter> appFormFilterProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<NetworkInfo> networkInfoProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<TimeoutRepository> timeoutRepositoryProvider,
      Provider<PushRegistrationService> pushRegistrationServiceProvider,
      Provider<FormInfoManager> formInfoManagerProvider,
      Provider<StartupDataFetcher> startupDataFetcherProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ItemCompletionManager> completedItemsManagerProvider,
      Provider<StringAtm> stringAtmProvider,
      Provider<AppFormRepository> appFormRepositoryProvider) {
    // Providers are stored as given. A null one is not rejected here and fails only when get()
    // dereferences it.
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.signOutDataServiceProvider = signOutDataServiceProvider;
    // Stored into the third field, matching the third parameter; see appFormRepositoryProvider for
    // the other repository of this type.
    this.formRepositoryProvider = formRepositoryProvider;
    this.appFormFilterProvider = appFormFilterProvider;
    this.cachingPriorityRepositoryProvider = cachingPriorityRepositoryProvider;
    this.cacheInfoRepositoryProvider = cacheInfoRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.networkInfoProvider = networkInfoProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.delayedExecutorProvider = delayedExecutorProvider;
    this.timeoutRepositoryProvider = timeoutRepositoryProvider;
    this.pushRegistrationServiceProvider = pushRegistrationServiceProvider;
    this.formInfoManagerProvider = formInfoManagerProvider;
    this.startupDataFetcherProvider = startupDataFetcherProvider;
    this.eventBusProvider = eventBusProvider;
    this.completedItemsManagerProvider = completedItemsManagerProvider;
    this.stringAtmProvider = stringAtmProvider;
    // The second AppFormRepository provider lands in the last field, mirroring the last parameter.
    this.appFormRepositoryProvider = appFormRepositoryProvider;
  }

  /**
   * Each call resolves all twenty providers again; nothing is cached between calls in this class.
   */
  @Override
  public MainConsumer get() {
    // Arguments are evaluated left to right, so backgroundExecutorProvider is asked first and
    // appFormRepositoryProvider last. If any provider throws, no MainConsumer is built and later
    // providers are not asked.
    return new MainConsumer(
        backgroundExecutorProvider.get(),
        signOutDataServiceProvider.get(),
        formRepositoryProvider.get(),
        appFormFilterProvider.get(),
        cachingPriorityRepositoryProvider.get(),
        cacheInfoRepositoryProvider.get(),
        syncRepositoryProvider.get(),
        loggerProvider.get(),
        workspaceRepositoryProvider.get(),
        networkInfoProvider.get(),
        keyValueStoreProvider.get(),
        delayedExecutorProvider.get(),
        timeoutRepositoryProvider.get(),
        pushRegistrationServiceProvider.get(),
        formInfoManagerProvider.get(),
        startupDataFetcherProvider.get(),
        eventBusProvider.get(),
        completedItemsManagerProvider.get(),
        stringAtmProvider.get(),
        appFormRepositoryProvider.get());
  }

  /**
   * Static twin of the constructor with identical parameters and order; it adds no logic, so both
   * must change together.
   */
  public static MainConsumer_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SignOutDataService> signOutDataServiceProvider,
      Provider<AppFormRepository> formRepositoryProvider,
      Provider<AppFormFilter> appFormFilterProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<NetworkInfo> networkInfoProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<TimeoutRepository> timeoutRepositoryProvider,
      Provider<PushRegistrationService> pushRegistrationServiceProvider,
      Provider<FormInfoManager> formInfoManagerProvider,
      Provider<StartupDataFetcher> startupDataFetcherProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ItemCompletionManager> completedItemsManagerProvider,
      Provider<StringAtm> stringAtmProvider,
      Provider<AppFormRepository> appFormRepositoryProvider) {
    // Positions here must line up with the constructor's. Passing the two AppFormRepository
    // providers in swapped order would compile and wire them the other way round.
    return new MainConsumer_Factory(
        backgroundExecutorProvider,
        signOutDataServiceProvider,
        formRepositoryProvider,
        appFormFilterProvider,
        cachingPriorityRepositoryProvider,
        cacheInfoRepositoryProvider,
        syncRepositoryProvider,
        loggerProvider,
        workspaceRepositoryProvider,
        networkInfoProvider,
        keyValueStoreProvider,
        delayedExecutorProvider,
        timeoutRepositoryProvider,
        pushRegistrationServiceProvider,
        formInfoManagerProvider,
        startupDataFetcherProvider,
        eventBusProvider,
        completedItemsManagerProvider,
        stringAtmProvider,
        appFormRepositoryProvider);
  }
}
