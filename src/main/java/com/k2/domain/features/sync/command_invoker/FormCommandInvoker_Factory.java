/*
 * Builds FormCommandInvoker objects for Dagger from four Providers that the constructor or the
 * static create stores in final fields. Each get() call asks every Provider for a value, in the
 * order repository, sync handler, network info, logger, and passes them to the FormCommandInvoker
 * constructor.
 */
package com.k2.domain.features.sync.command_invoker;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.FormSyncHandler;
import com.k2.domain.features.sync.SyncRepository;
import com.k2.domain.other.utils.NetworkInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormCommandInvoker_Factory implements Factory<FormCommandInvoker> {
  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<FormSyncHandler> formSyncHandlerProvider;

  public final Provider<NetworkInfo> networkInfoProvider;

  public final Provider<Logger> loggerProvider;

  public FormCommandInvoker_Factory(Provider<SyncRepository> syncRepositoryProvider,
      Provider<FormSyncHandler> formSyncHandlerProvider, Provider<NetworkInfo> networkInfoProvider,
      Provider<Logger> loggerProvider) {
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.formSyncHandlerProvider = formSyncHandlerProvider;
    this.networkInfoProvider = networkInfoProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public FormCommandInvoker get() {
    // The Providers are queried on each call, not at construction, so whether two invokers share
    // dependency objects depends on how each Provider is bound.
    return new FormCommandInvoker(syncRepositoryProvider.get(), formSyncHandlerProvider.get(), networkInfoProvider.get(), loggerProvider.get());
  }

  /**
   * Same as the constructor and does no checks, so a null Provider only fails once get() runs.
   */
  public static FormCommandInvoker_Factory create(Provider<SyncRepository> syncRepositoryProvider,
      Provider<FormSyncHandler> formSyncHandlerProvider, Provider<NetworkInfo> networkInfoProvider,
      Provider<Logger> loggerProvider) {
    return new FormCommandInvoker_Factory(syncRepositoryProvider, formSyncHandlerProvider, networkInfoProvider, loggerProvider);
  }
}
