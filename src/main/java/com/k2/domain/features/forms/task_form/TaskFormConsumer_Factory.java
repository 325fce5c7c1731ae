/*
 * Wraps TaskFormConsumer's constructor in Dagger's Factory interface, so the consumer can be
 * requested through a Provider. Building the factory, directly or through create(), only stores
 * the twenty-one providers, and nothing is resolved until get(). Each get() asks every provider
 * once, in the consumer's parameter order, and hands the values to a new TaskFormConsumer. Any
 * sharing or caching of the consumer or its dependencies has to come from the providers, or from
 * whatever wraps this factory, because the factory itself keeps no built object.
 */
package com.k2.domain.features.forms.task_form;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.caching.CachingPriorityRepository;
import com.k2.domain.features.completed_items.ItemCompletionManager;
import com.k2.domain.features.drafts.DraftsRepository;
import com.k2.domain.features.forms.app_form.AppFormRepository;
import com.k2.domain.features.forms.app_form.AppFormStatusRepository;
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository;
import com.k2.domain.features.forms.webform.FormNameExtractor;
import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.server.features.ServerFeaturesRepository;
import com.k2.domain.features.sync.SyncItemBuilder;
import com.k2.domain.features.sync.SyncRepository;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.user_session.UserInboxRepository;
import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.ServiceStarter;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.NetworkInfo;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() builds a new TaskFormConsumer each time; the component wraps this factory in DoubleCheck.
 */
public final class TaskFormConsumer_Factory implements Factory<TaskFormConsumer> {
  /**
   * Fields, constructor parameters, create() parameters and get() arguments all follow one order,
   * starting with this UserInboxRepository provider. A new dependency must go in at the matching
   * position in all four, or get() would pass values into the wrong TaskFormConsumer parameters
   * wherever the types allow it.
   */
  public final Provider<UserInboxRepository> taskRepoProvider;

  public final Provider<BackgroundExecutor> executorProvider;

  public final Provider<AppFormRepository> appFormRepositoryProvider;

  public final Provider<AppFormStatusRepository> appFormStatusRepositoryProvider;

  public final Provider<SyncItemBuilder> syncItemBuilderProvider;

  public final Provider<CachingPriorityRepository> cachingPriorityRepoProvider;

  public final Provider<DraftsRepository> draftsRepositoryProvider;

  public final Provider<NetworkInfo> networkInfoProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<ServiceStarter> serviceStarterProvider;

  public final Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider;

  public final Provider<UserSessionRepository> userSessionRepositoryProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<StringAtm> stringAtmProvider;

  /**
   * Provides a FormOfflineAbleRepository from the form_info package; it is the fifteenth argument
   * of get().
   */
  public final Provider<FormOfflineAbleRepository> formInfoRepositoryProvider;

  public final Provider<FormNameExtractor> formNameExtractorProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<LoginService> loginServiceProvider;

  public final Provider<ItemCompletionManager> itemCompletionManagerProvider;

  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  /**
   * Last of the providers. SyncRepository is also a dependency of StartupDataFetcher, but nothing
   * here ties the two to one instance; that depends on the Provider each factory is given.
   */
  public final Provider<SyncRepository> syncRepositoryProvider;

  /**
   * Stores the providers without calling them or checking them for null. A null provider fails
   * with a NullPointerException only when get() reaches it, and a provider that throws also fails
   * only then.
   */
  public TaskFormConsumer_Factory(
      Provider<UserInboxRepository> taskRepoProvider, Provider<BackgroundExecutor> executorProvider,
      Provider<AppFormRepository> appFormRepositoryProvider,
      Provider<AppFormStatusRepository> appFormStatusRepositoryProvider,
      Provider<SyncItemBuilder> syncItemBuilderProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepoProvider,
      Provider<DraftsRepository> draftsRepositoryProvider, Provider<NetworkInfo> networkInfoProvider,
      Provider<Logger> loggerProvider, Provider<ServiceStarter> serviceStarterProvider,
      Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider, Provider<EventBus> eventBusProvider,
      Provider<StringAtm> stringAtmProvider, Provider<FormOfflineAbleRepository> formInfoRepositoryProvider,
      Provider<FormNameExtractor> formNameExtractorProvider, Provider<KeyValueStore> keyValueStoreProvider,
      Provider<LoginService> loginServiceProvider, Provider<ItemCompletionManager> itemCompletionManagerProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider, Provider<SyncRepository> syncRepositoryProvider) {
    // One assignment per parameter, in parameter order; the final fields cannot be set anywhere
    // else.
    this.taskRepoProvider = taskRepoProvider;
    this.executorProvider = executorProvider;
    this.appFormRepositoryProvider = appFormRepositoryProvider;
    this.appFormStatusRepositoryProvider = appFormStatusRepositoryProvider;
    this.syncItemBuilderProvider = syncItemBuilderProvider;
    this.cachingPriorityRepoProvider = cachingPriorityRepoProvider;
    this.draftsRepositoryProvider = draftsRepositoryProvider;
    this.networkInfoProvider = networkInfoProvider;
    this.loggerProvider = loggerProvider;
    this.serviceStarterProvider = serviceStarterProvider;
    this.serverFeaturesRepositoryProvider = serverFeaturesRepositoryProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.stringAtmProvider = stringAtmProvider;
    this.formInfoRepositoryProvider = formInfoRepositoryProvider;
    this.formNameExtractorProvider = formNameExtractorProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.itemCompletionManagerProvider = itemCompletionManagerProvider;
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
  }

  @Override
  public TaskFormConsumer get() {
    // Java evaluates these arguments left to right, so the providers are asked in the listed
    // order, and if one throws, the rest are skipped and no consumer is built. Two get() calls
    // make 42 provider calls and two distinct TaskFormConsumer objects, because new always creates
    // a fresh one.
    return new TaskFormConsumer(
        taskRepoProvider.get(), executorProvider.get(), appFormRepositoryProvider.get(),
        appFormStatusRepositoryProvider.get(), syncItemBuilderProvider.get(), cachingPriorityRepoProvider.get(),
        draftsRepositoryProvider.get(), networkInfoProvider.get(), loggerProvider.get(),
        serviceStarterProvider.get(), serverFeaturesRepositoryProvider.get(), userSessionRepositoryProvider.get(),
        eventBusProvider.get(), stringAtmProvider.get(), formInfoRepositoryProvider.get(),
        formNameExtractorProvider.get(), keyValueStoreProvider.get(), loginServiceProvider.get(),
        itemCompletionManagerProvider.get(), k2ApiRepositoryProvider.get(), syncRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor: it takes the same twenty-one parameters in the same
   * order, passes them on unchanged and calls none of them.
   */
  public static TaskFormConsumer_Factory create(
      Provider<UserInboxRepository> taskRepoProvider, Provider<BackgroundExecutor> executorProvider,
      Provider<AppFormRepository> appFormRepositoryProvider,
      Provider<AppFormStatusRepository> appFormStatusRepositoryProvider,
      Provider<SyncItemBuilder> syncItemBuilderProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepoProvider,
      Provider<DraftsRepository> draftsRepositoryProvider, Provider<NetworkInfo> networkInfoProvider,
      Provider<Logger> loggerProvider, Provider<ServiceStarter> serviceStarterProvider,
      Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider, Provider<EventBus> eventBusProvider,
      Provider<StringAtm> stringAtmProvider, Provider<FormOfflineAbleRepository> formInfoRepositoryProvider,
      Provider<FormNameExtractor> formNameExtractorProvider, Provider<KeyValueStore> keyValueStoreProvider,
      Provider<LoginService> loginServiceProvider, Provider<ItemCompletionManager> itemCompletionManagerProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider, Provider<SyncRepository> syncRepositoryProvider) {
    // Returns a new factory on each call. Two create() calls with the same providers give two
    // factories that build independent consumers but draw on the same providers.
    return new TaskFormConsumer_Factory(
      taskRepoProvider, executorProvider, appFormRepositoryProvider, appFormStatusRepositoryProvider,
      syncItemBuilderProvider, cachingPriorityRepoProvider, draftsRepositoryProvider, networkInfoProvider,
      loggerProvider, serviceStarterProvider, serverFeaturesRepositoryProvider, userSessionRepositoryProvider,
      eventBusProvider, stringAtmProvider, formInfoRepositoryProvider, formNameExtractorProvider,
      keyValueStoreProvider, loginServiceProvider, itemCompletionManagerProvider, k2ApiRepositoryProvider,
      syncRepositoryProvider);
  }
}
