/*
 * Adapts StartupDataFetcher's constructor to Dagger's Factory interface, so a component can ask
 * for the fetcher through a Provider. The constructor, or the static create(), stores one Provider
 * per dependency and does nothing else, so all real work waits for get(). Each get() asks every
 * stored provider for its value, in the fetcher's parameter order, and passes the results to a
 * fresh StartupDataFetcher. Whether two fetchers share a dependency object is decided by the
 * providers passed in, not here. The factory keeps no built instance of its own.
 */
package com.k2.domain.features.datasetup;

import com.k2.domain.features.forms.app_form.AppFormFilter;
import com.k2.domain.features.forms.app_form.AppFormRepository;
import com.k2.domain.features.forms.form_info.FormInfoManager;
import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.server.ServerDetailsConsumer;
import com.k2.domain.features.server.features.ServerFeaturesSynchronizer;
import com.k2.domain.features.server.security.SecurityProvidersDataRepository;
import com.k2.domain.features.server.settings.ServerSettingsSynchronizer;
import com.k2.domain.features.sync.SyncRepository;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.features.user_session.UserInboxRepository;
import com.k2.domain.features.workspace.WorkspaceManagementConsumer;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer;
import zendesk.suas.Store;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a StartupDataFetcher from its sixteen providers, resolved on every get().
 */
public final class StartupDataFetcher_Factory implements Factory<StartupDataFetcher> {
  /**
   * Like every provider field here, this is set once in the constructor and only read in get(), so
   * the factory has no state that changes between calls.
   */
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<AppFormRepository> appFormRepositoryProvider;

  public final Provider<AppFormFilter> appFormFilterProvider;

  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<ServerSettingsSynchronizer> serverSettingsSynchronizerProvider;

  public final Provider<ServerFeaturesSynchronizer> serverFeaturesSynchronizerProvider;

  public final Provider<WorkspaceConfigurationSynchronizer> workspaceConfigurationSynchronizerProvider;

  public final Provider<WorkspaceManagementConsumer> workspaceManagementConsumerProvider;

  public final Provider<ServerDetailsConsumer> serverDetailsConsumerProvider;

  public final Provider<UserInboxRepository> userInboxRepositoryProvider;

  /**
   * Any Provider<FormInfoManager> fits here, a FormInfoManager_Factory among them, since Dagger's
   * Factory is a Provider. If such a factory is passed, every fetcher built gets its own newly
   * built FormInfoManager.
   */
  public final Provider<FormInfoManager> formInfoManagerProvider;

  public final Provider<DelayedExecutor> delayedExecutorProvider;

  public final Provider<SecurityProvidersDataRepository> securityProvidersDataRepositoryProvider;

  /**
   * When adding a dependency, keep four lists in one order: the fields, the constructor
   * parameters, the create() parameters and the arguments in get(). A mismatch there is the
   * easiest way to hand a value to the wrong fetcher parameter.
   */
  public final Provider<Store> storeProvider;

  /**
   * Takes the providers without calling or checking them. A null one is accepted here and fails,
   * with a NullPointerException, only when get() reaches it.
   */
  public StartupDataFetcher_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<AppFormRepository> appFormRepositoryProvider,
      Provider<AppFormFilter> appFormFilterProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<ServerSettingsSynchronizer> serverSettingsSynchronizerProvider,
      Provider<ServerFeaturesSynchronizer> serverFeaturesSynchronizerProvider,
      Provider<WorkspaceConfigurationSynchronizer> workspaceConfigurationSynchronizerProvider,
      Provider<WorkspaceManagementConsumer> workspaceManagementConsumerProvider,
      Provider<ServerDetailsConsumer> serverDetailsConsumerProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<FormInfoManager> formInfoManagerProvider,
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<SecurityProvidersDataRepository> securityProvidersDataRepositoryProvider,
      Provider<Store> storeProvider) {
    // One plain assignment per parameter; since the fields are final, this is the only place they
    // can be set.
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.appFormRepositoryProvider = appFormRepositoryProvider;
    this.appFormFilterProvider = appFormFilterProvider;
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.serverSettingsSynchronizerProvider = serverSettingsSynchronizerProvider;
    this.serverFeaturesSynchronizerProvider = serverFeaturesSynchronizerProvider;
    this.workspaceConfigurationSynchronizerProvider = workspaceConfigurationSynchronizerProvider;
    this.workspaceManagementConsumerProvider = workspaceManagementConsumerProvider;
    this.serverDetailsConsumerProvider = serverDetailsConsumerProvider;
    this.userInboxRepositoryProvider = userInboxRepositoryProvider;
    this.formInfoManagerProvider = formInfoManagerProvider;
    this.delayedExecutorProvider = delayedExecutorProvider;
    this.securityProvidersDataRepositoryProvider = securityProvidersDataRepositoryProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public StartupDataFetcher get() {
    // Java evaluates these arguments left to right, so the providers are asked in this order. If
    // one throws, the later ones are not called and no fetcher is made. Two get() calls make two
    // distinct fetchers and ask every provider twice, 32 provider calls in all.
    return new StartupDataFetcher(
        backgroundExecutorProvider.get(),
        appFormRepositoryProvider.get(),
        appFormFilterProvider.get(),
        k2ApiRepositoryProvider.get(),
        syncRepositoryProvider.get(),
        loggerProvider.get(),
        serverSettingsSynchronizerProvider.get(),
        serverFeaturesSynchronizerProvider.get(),
        workspaceConfigurationSynchronizerProvider.get(),
        workspaceManagementConsumerProvider.get(),
        serverDetailsConsumerProvider.get(),
        userInboxRepositoryProvider.get(),
        formInfoManagerProvider.get(),
        delayedExecutorProvider.get(),
        securityProvidersDataRepositoryProvider.get(),
        storeProvider.get());
  }

  /**
   * Static alternative to the constructor with the identical parameter list; it forwards the
   * providers unchanged and in order, and calls none of them.
   */
  public static StartupDataFetcher_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<AppFormRepository> appFormRepositoryProvider,
      Provider<AppFormFilter> appFormFilterProvider,
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<ServerSettingsSynchronizer> serverSettingsSynchronizerProvider,
      Provider<ServerFeaturesSynchronizer> serverFeaturesSynchronizerProvider,
      Provider<WorkspaceConfigurationSynchronizer> workspaceConfigurationSynchronizerProvider,
      Provider<WorkspaceManagementConsumer> workspaceManagementConsumerProvider,
      Provider<ServerDetailsConsumer> serverDetailsConsumerProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<FormInfoManager> formInfoManagerProvider,
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<SecurityProvidersDataRepository> securityProvidersDataRepositoryProvider,
      Provider<Store> storeProvider) {
    // Each call returns a new factory; nothing here caches or reuses factories.
    return new StartupDataFetcher_Factory(
        backgroundExecutorProvider,
        appFormRepositoryProvider,
        appFormFilterProvider,
        k2ApiRepositoryProvider,
        syncRepositoryProvider,
        loggerProvider,
        serverSettingsSynchronizerProvider,
        serverFeaturesSynchronizerProvider,
        workspaceConfigurationSynchronizerProvider,
        workspaceManagementConsumerProvider,
        serverDetailsConsumerProvider,
        userInboxRepositoryProvider,
        formInfoManagerProvider,
        delayedExecutorProvider,
        securityProvidersDataRepositoryProvider,
        storeProvider);
  }
}
