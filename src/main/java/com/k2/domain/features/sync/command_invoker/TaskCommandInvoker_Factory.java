/*
 * Supplies TaskCommandInvoker instances to Dagger. The providers are held unresolved; get() asks
 * each in field order and passes the results straight to the TaskCommandInvoker constructor.
 * create is a plain static wrapper around this class's constructor. The constructor, create and
 * get() all list the same types in the same order, so a change to the invoker's constructor must
 * be mirrored in all three.
 */
package com.k2.domain.features.sync.command_invoker;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.caching.CacheInfoRepository;
import com.k2.domain.features.caching.CachingPriorityRepository;
import com.k2.domain.features.completed_items.ItemCompletionManager;
import com.k2.domain.features.drafts.DraftsRepository;
import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.SyncRepository;
import com.k2.domain.features.user_session.UserInboxRepository;
import com.k2.domain.other.utils.NetworkInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TaskCommandInvoker from eleven providers, asking each of them again on every get().
 */
public final class TaskCommandInvoker_Factory implements Factory<TaskCommandInvoker> {
  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<NetworkInfo> networkInfoProvider;

  /**
   * Typed UserInboxRepository, the same type TaskInfoConsumer_Factory supplies through its
   * taskRepoProvider.
   */
  public final Provider<UserInboxRepository> inboxRepositoryProvider;

  public final Provider<CachingPriorityRepository> cachingPriorityRepoProvider;

  public final Provider<CacheInfoRepository> cacheInfoRepositoryProvider;

  /**
   * Typed CacheResponseRepository; its value is the seventh constructor argument.
   */
  public final Provider<CacheResponseRepository> cachedFormsDataRepoProvider;

  public final Provider<LoginService> loginServiceProvider;

  public final Provider<DraftsRepository> draftsRepositoryProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<ItemCompletionManager> itemCompletionManagerProvider;

  /**
   * All eleven parameter types differ, so a swapped argument fails to compile. No null checks are
   * made, so a null provider fails only in get().
   */
  public TaskCommandInvoker_Factory(Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<NetworkInfo> networkInfoProvider,
      Provider<UserInboxRepository> inboxRepositoryProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepoProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider,
      Provider<CacheResponseRepository> cachedFormsDataRepoProvider,
      Provider<LoginService> loginServiceProvider, Provider<DraftsRepository> draftsRepositoryProvider,
      Provider<Logger> loggerProvider, Provider<ItemCompletionManager> itemCompletionManagerProvider) {
    // Fields are public final and set once here, so the wiring is fixed for the factory's
    // lifetime.
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.networkInfoProvider = networkInfoProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
    this.cachingPriorityRepoProvider = cachingPriorityRepoProvider;
    this.cacheInfoRepositoryProvider = cacheInfoRepositoryProvider;
    this.cachedFormsDataRepoProvider = cachedFormsDataRepoProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.draftsRepositoryProvider = draftsRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.itemCompletionManagerProvider = itemCompletionManagerProvider;
  }

  @Override
  public TaskCommandInvoker get() {
    // Java evaluates these arguments left to right, from k2ApiRepositoryProvider to
    // itemCompletionManagerProvider. An exception from one provider stops the rest from being
    // asked, and no invoker is built.
    return new TaskCommandInvoker(k2ApiRepositoryProvider.get(), syncRepositoryProvider.get(),
        networkInfoProvider.get(), inboxRepositoryProvider.get(), cachingPriorityRepoProvider.get(),
        cacheInfoRepositoryProvider.get(), cachedFormsDataRepoProvider.get(), loginServiceProvider.get(),
        draftsRepositoryProvider.get(), loggerProvider.get(), itemCompletionManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor with identical parameters; it adds no logic.
   */
  public static TaskCommandInvoker_Factory create(Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<NetworkInfo> networkInfoProvider,
      Provider<UserInboxRepository> inboxRepositoryProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepoProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider,
      Provider<CacheResponseRepository> cachedFormsDataRepoProvider,
      Provider<LoginService> loginServiceProvider, Provider<DraftsRepository> draftsRepositoryProvider,
      Provider<Logger> loggerProvider, Provider<ItemCompletionManager> itemCompletionManagerProvider) {
    // Each call returns a new factory. Two factories built from the same providers still resolve
    // dependencies only through those providers.
    return new TaskCommandInvoker_Factory(k2ApiRepositoryProvider, syncRepositoryProvider,
        networkInfoProvider, inboxRepositoryProvider, cachingPriorityRepoProvider,
        cacheInfoRepositoryProvider, cachedFormsDataRepoProvider, loginServiceProvider,
        draftsRepositoryProvider, loggerProvider, itemCompletionManagerProvider);
  }
}
