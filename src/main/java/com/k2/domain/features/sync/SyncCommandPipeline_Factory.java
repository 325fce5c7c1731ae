/*
 * Builds SyncCommandPipeline objects from seven inputs: a background executor, the sync
 * repository, a delayed executor, an event bus, a list of command invokers for SyncItem, network
 * info and a logger. The providers for all of them are captured once, at construction or through
 * create. Each get() call asks every provider for a value in that order and passes the results to
 * the pipeline's constructor. The factory holds no pipeline itself, so every call yields a new
 * one. Whether pipelines share executors, the repository, the bus or the invoker list depends only
 * on what the providers return.
 */
package com.k2.domain.features.sync;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.command_invoker.CommandInvoker;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.NetworkInfo;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class SyncCommandPipeline_Factory implements Factory<SyncCommandPipeline> {
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<DelayedExecutor> delayedExecutorProvider;

  public final Provider<EventBus> eventBusProvider;

  /**
   * Supplies the ArrayList of CommandInvoker<SyncItem> handed to the pipeline; which invokers it
   * holds, and in what order, is decided by this provider.
   */
  public final Provider<ArrayList<CommandInvoker<SyncItem>>> commandInvokersProvider;

  public final Provider<NetworkInfo> networkInfoProvider;

  public final Provider<Logger> loggerProvider;

  public SyncCommandPipeline_Factory(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ArrayList<CommandInvoker<SyncItem>>> commandInvokersProvider,
      Provider<NetworkInfo> networkInfoProvider,
      Provider<Logger> loggerProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.delayedExecutorProvider = delayedExecutorProvider;
    this.eventBusProvider = eventBusProvider;
    this.commandInvokersProvider = commandInvokersProvider;
    this.networkInfoProvider = networkInfoProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * The arguments follow the SyncCommandPipeline constructor's parameter order, from the
   * background executor to the logger. The two executor types differ, so swapping them after a
   * constructor change fails to compile instead of passing the wrong executor.
   */
  @Override
  public SyncCommandPipeline get() {
    return new SyncCommandPipeline(
        backgroundExecutorProvider.get(),
        syncRepositoryProvider.get(),
        delayedExecutorProvider.get(),
        eventBusProvider.get(),
        commandInvokersProvider.get(),
        networkInfoProvider.get(),
        loggerProvider.get());
  }

  /**
   * Equivalent to the constructor with the same seven providers in the same order; each call
   * returns a distinct factory and nothing is cached.
   */
  public static SyncCommandPipeline_Factory create(
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ArrayList<CommandInvoker<SyncItem>>> commandInvokersProvider,
      Provider<NetworkInfo> networkInfoProvider,
      Provider<Logger> loggerProvider) {
    return new SyncCommandPipeline_Factory(
        backgroundExecutorProvider,
        syncRepositoryProvider,
        delayedExecutorProvider,
        eventBusProvider,
        commandInvokersProvider,
        networkInfoProvider,
        loggerProvider);
  }
}
