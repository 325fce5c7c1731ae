/*
 * Supplies MainComponent instances to Dagger. The providers stay unresolved until get(), which
 * asks each of them in turn and passes the twelve results to the MainComponent constructor; create
 * only wraps the constructor. One of the providers yields a MainConsumer, so the cost and sharing
 * of a MainComponent build also depend on how that consumer is provided.
 */
package com.k2.domain.features.main;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.server.features.ServerFeaturesSynchronizer;
import com.k2.domain.features.server.settings.ServerSettingsSynchronizer;
import com.k2.domain.features.sync.SyncService;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer;
import com.k2.domain.other.ServiceStarter;
import com.k2.domain.other.SignOutDataService;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

/**
 * Holds the providers MainComponent needs, in the constructor's parameter order; each get() builds a
 * new one.
 */
public final class MainComponent_Factory implements Factory<MainComponent> {
  public final Provider<Store> storeProvider;

  public final Provider<SyncService> syncServiceProvider;

  /**
   * When this provider is a MainConsumer_Factory, every MainComponent get() also builds a new
   * MainConsumer from that factory's twenty providers.
   */
  public final Provider<MainConsumer> mainConsumerProvider;

  public final Provider<StringAtm> stringAtmProvider;

  public final Provider<DelayedExecutor> delayedExecutorProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<SignOutDataService> signOutDataServiceProvider;

  public final Provider<ServerSettingsSynchronizer> serverSettingsSynchronizerProvider;

  public final Provider<ServerFeaturesSynchronizer> serverFeaturesSynchronizerProvider;

  public final Provider<WorkspaceConfigurationSynchronizer> workspaceConfigurationSynchronizerProvider;

  public final Provider<LoginService> loginServiceProvider;

  public final Provider<ServiceStarter> serviceStarterProvider;

  /**
   * All twelve parameter types differ, so a reordering fails to compile. The constructor checks
   * nothing for null, so a null provider surfaces only at get().
   */
  public MainComponent_Factory(
      Provider<Store> storeProvider,
      Provider<SyncService> syncServiceProvider,
      Provider<MainConsumer> mainConsumerProvider,
      Provider<StringAtm> stringAtmProvider,
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<Logger> loggerProvider,
      Provider<SignOutDataService> signOutDataServiceProvider,
      Provider<ServerSettingsSynchronizer> serverSettingsSynchronizerProvider,
      Provider<ServerFeaturesSynchronizer> serverFeaturesSynchronizerProvider,
      Provider<WorkspaceConfigurationSynchronizer> workspaceConfigurationSynchronizerProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<ServiceStarter> serviceStarterProvider) {
    // Fields are assigned once and are public final, so the factory's wiring cannot change after
    // construction, though any code can read it.
    this.storeProvider = storeProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.mainConsumerProvider = mainConsumerProvider;
    this.stringAtmProvider = stringAtmProvider;
    this.delayedExecutorProvider = delayedExecutorProvider;
    this.loggerProvider = loggerProvider;
    this.signOutDataServiceProvider = signOutDataServiceProvider;
    this.serverSettingsSynchronizerProvider = serverSettingsSynchronizerProvider;
    this.serverFeaturesSynchronizerProvider = serverFeaturesSynchronizerProvider;
    this.workspaceConfigurationSynchronizerProvider = workspaceConfigurationSynchronizerProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.serviceStarterProvider = serviceStarterProvider;
  }

  @Override
  public MainComponent get() {
    // Arguments are evaluated left to right: storeProvider is asked first and
    // serviceStarterProvider last. An exception from any provider stops the build before
    // MainComponent's constructor runs.
    return new MainComponent(
        storeProvider.get(),
        syncServiceProvider.get(),
        mainConsumerProvider.get(),
        stringAtmProvider.get(),
        delayedExecutorProvider.get(),
        loggerProvider.get(),
        signOutDataServiceProvider.get(),
        serverSettingsSynchronizerProvider.get(),
        serverFeaturesSynchronizerProvider.get(),
        workspaceConfigurationSynchronizerProvider.get(),
        loginServiceProvider.get(),
        serviceStarterProvider.get());
  }

  /**
   * Takes the same parameters in the same order as the constructor, to which it delegates
   * directly; a change to one must be made to the other.
   */
  public static MainComponent_Factory create(
      Provider<Store> storeProvider,
      Provider<SyncService> syncServiceProvider,
      Provider<MainConsumer> mainConsumerProvider,
      Provider<StringAtm> stringAtmProvider,
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<Logger> loggerProvider,
      Provider<SignOutDataService> signOutDataServiceProvider,
      Provider<ServerSettingsSynchronizer> serverSettingsSynchronizerProvider,
      Provider<ServerFeaturesSynchronizer> serverFeaturesSynchronizerProvider,
      Provider<WorkspaceConfigurationSynchronizer> workspaceConfigurationSynchronizerProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<ServiceStarter> serviceStarterProvider) {
    // Returns a new factory on each call; nothing here caches or reuses factory instances.
    return new MainComponent_Factory(
        storeProvider,
        syncServiceProvider,
        mainConsumerProvider,
        stringAtmProvider,
        delayedExecutorProvider,
        loggerProvider,
        signOutDataServiceProvider,
        serverSettingsSynchronizerProvider,
        serverFeaturesSynchronizerProvider,
        workspaceConfigurationSynchronizerProvider,
        loginServiceProvider,
        serviceStarterProvider);
  }
}
