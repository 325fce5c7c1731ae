/*
 * Creates SignOutDataService instances from nineteen stored providers, one for each dependency of
 * the service. The constructor and the static create() only store the providers and never call
 * them, so building a factory touches none of the dependencies. Work happens only in get(), which
 * asks every provider for a value and passes all nineteen, in one fixed order, to the
 * SignOutDataService constructor. Whether two services share a dependency depends on how each
 * provider is scoped: an unscoped provider hands each new service its own instance. The
 * constructor, create() and get() must list the providers in the same order, matching the service
 * constructor's parameters.
 */
package com.k2.domain.other;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.caching.CacheInfoRepository;
import com.k2.domain.features.caching.CachingPriorityRepository;
import com.k2.domain.features.drafts.DraftsDataRepository;
import com.k2.domain.features.drafts.DraftsRepository;
import com.k2.domain.features.forms.app_form.AppFormRepository;
import com.k2.domain.features.forms.app_form.AppFormStatusRepository;
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository;
import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository;
import com.k2.domain.features.server.features.ServerFeaturesRepository;
import com.k2.domain.features.server.security.SecurityProvidersDataRepository;
import com.k2.domain.features.sync.SyncRepository;
import com.k2.domain.features.user_session.IconRepository;
import com.k2.domain.features.user_session.UserInboxRepository;
import com.k2.domain.features.user_session.WorkspaceRepository;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SignOutDataService from its nineteen providers, resolved on every get().
 */
public final class SignOutDataService_Factory implements Factory<SignOutDataService> {
  /**
   * The nineteen provider fields are public final and are assigned once, in the constructor. They
   * hold providers rather than resolved values, so a dependency is not looked up until get() runs.
   */
  public final Provider<LoginService> defaultLoginServiceProvider;

  public final Provider<UserInboxRepository> userInboxRepositoryProvider;

  public final Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider;

  public final Provider<CacheInfoRepository> cacheInfoRepositoryProvider;

  public final Provider<CacheResponseRepository> cacheResponseRepositoryProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<AppFormRepository> appFormRepositoryProvider;

  public final Provider<AppFormStatusRepository> appFormStatusRepositoryProvider;

  public final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public final Provider<IconRepository> iconRepositoryProvider;

  public final Provider<TimeoutRepository> timeoutRepoProvider;

  public final Provider<ServiceStarter> serviceStarterProvider;

  public final Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider;

  public final Provider<WorkspaceConfigurationSynchronizer> workspaceConfigSyncherProvider;

  public final Provider<DraftsRepository> draftsRepositoryProvider;

  public final Provider<DraftsDataRepository> draftsDataRepositoryProvider;

  public final Provider<FormOfflineAbleRepository> formInfoRepositoryProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<SecurityProvidersDataRepository> securityProvidersRepositoryProvider;

  /**
   * Stores each provider exactly as given, with no null check. A null provider therefore shows up
   * only later, as a NullPointerException when get() calls it.
   */
  public SignOutDataService_Factory(
      Provider<LoginService> defaultLoginServiceProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider,
      Provider<CacheResponseRepository> cacheResponseRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<AppFormRepository> appFormRepositoryProvider,
      Provider<AppFormStatusRepository> appFormStatusRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<IconRepository> iconRepositoryProvider,
      Provider<TimeoutRepository> timeoutRepoProvider,
      Provider<ServiceStarter> serviceStarterProvider,
      Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider,
      Provider<WorkspaceConfigurationSynchronizer> workspaceConfigSyncherProvider,
      Provider<DraftsRepository> draftsRepositoryProvider,
      Provider<DraftsDataRepository> draftsDataRepositoryProvider,
      Provider<FormOfflineAbleRepository> formInfoRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<SecurityProvidersDataRepository> securityProvidersRepositoryProvider) {
    // Each field gets the parameter of the same name, one to one. None of the providers is invoked
    // here, so creating the factory has no effect on the dependencies themselves.
    this.defaultLoginServiceProvider = defaultLoginServiceProvider;
    this.userInboxRepositoryProvider = userInboxRepositoryProvider;
    this.cachingPriorityRepositoryProvider = cachingPriorityRepositoryProvider;
    this.cacheInfoRepositoryProvider = cacheInfoRepositoryProvider;
    this.cacheResponseRepositoryProvider = cacheResponseRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.appFormRepositoryProvider = appFormRepositoryProvider;
    this.appFormStatusRepositoryProvider = appFormStatusRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.iconRepositoryProvider = iconRepositoryProvider;
    this.timeoutRepoProvider = timeoutRepoProvider;
    this.serviceStarterProvider = serviceStarterProvider;
    this.serverFeaturesRepositoryProvider = serverFeaturesRepositoryProvider;
    this.workspaceConfigSyncherProvider = workspaceConfigSyncherProvider;
    this.draftsRepositoryProvider = draftsRepositoryProvider;
    this.draftsDataRepositoryProvider = draftsDataRepositoryProvider;
    this.formInfoRepositoryProvider = formInfoRepositoryProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.securityProvidersRepositoryProvider = securityProvidersRepositoryProvider;
  }

  /**
   * Every call builds a new SignOutDataService and calls get() on all nineteen providers again; it
   * never reuses the values from an earlier call.
   */
  @Override
  public SignOutDataService get() {
    // The arguments are evaluated left to right, in the constructor's parameter order. If any
    // provider throws, the exception escapes before the SignOutDataService constructor runs, so no
    // partly built service exists.
    return new SignOutDataService(
        defaultLoginServiceProvider.get(),
        userInboxRepositoryProvider.get(),
        cachingPriorityRepositoryProvider.get(),
        cacheInfoRepositoryProvider.get(),
        cacheResponseRepositoryProvider.get(),
        syncRepositoryProvider.get(),
        appFormRepositoryProvider.get(),
        appFormStatusRepositoryProvider.get(),
        workspaceRepositoryProvider.get(),
        iconRepositoryProvider.get(),
        timeoutRepoProvider.get(),
        serviceStarterProvider.get(),
        serverFeaturesRepositoryProvider.get(),
        workspaceConfigSyncherProvider.get(),
        draftsRepositoryProvider.get(),
        draftsDataRepositoryProvider.get(),
        formInfoRepositoryProvider.get(),
        keyValueStoreProvider.get(),
        securityProvidersRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor. It takes the same nineteen providers in the same order
   * and returns a new factory without caching it, so two calls give two independent factories.
   */
  public static SignOutDataService_Factory create(
      Provider<LoginService> defaultLoginServiceProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<CachingPriorityRepository> cachingPriorityRepositoryProvider,
      Provider<CacheInfoRepository> cacheInfoRepositoryProvider,
      Provider<CacheResponseRepository> cacheResponseRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<AppFormRepository> appFormRepositoryProvider,
      Provider<AppFormStatusRepository> appFormStatusRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<IconRepository> iconRepositoryProvider,
      Provider<TimeoutRepository> timeoutRepoProvider,
      Provider<ServiceStarter> serviceStarterProvider,
      Provider<ServerFeaturesRepository> serverFeaturesRepositoryProvider,
      Provider<WorkspaceConfigurationSynchronizer> workspaceConfigSyncherProvider,
      Provider<DraftsRepository> draftsRepositoryProvider,
      Provider<DraftsDataRepository> draftsDataRepositoryProvider,
      Provider<FormOfflineAbleRepository> formInfoRepositoryProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<SecurityProvidersDataRepository> securityProvidersRepositoryProvider) {
    // Passes the providers through by position. The parameter order here, in the constructor and
    // in get() must stay aligned; reordering one list without the others would mismatch
    // dependencies or fail to compile.
    return new SignOutDataService_Factory(
        defaultLoginServiceProvider,
        userInboxRepositoryProvider,
        cachingPriorityRepositoryProvider,
        cacheInfoRepositoryProvider,
        cacheResponseRepositoryProvider,
        syncRepositoryProvider,
        appFormRepositoryProvider,
        appFormStatusRepositoryProvider,
        workspaceRepositoryProvider,
        iconRepositoryProvider,
        timeoutRepoProvider,
        serviceStarterProvider,
        serverFeaturesRepositoryProvider,
        workspaceConfigSyncherProvider,
        draftsRepositoryProvider,
        draftsDataRepositoryProvider,
        formInfoRepositoryProvider,
        keyValueStoreProvider,
        securityProvidersRepositoryProvider);
  }
}
