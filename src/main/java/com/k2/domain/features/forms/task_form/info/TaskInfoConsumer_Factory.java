/*
 * Wires a TaskInfoConsumer for Dagger from nine providers. The constructor, or the static create
 * that wraps it, only stores the providers. Nothing is resolved until get(), which asks every
 * provider once per call and passes the results straight into the TaskInfoConsumer constructor.
 * Whether two built consumers share a dependency therefore depends on how each provider is bound,
 * not on this class.
 */
package com.k2.domain.features.forms.task_form.info;

import com.k2.domain.features.caching.CachingPriorityRepository;
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository;
import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.forms.webform.FormNameExtractor;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.SyncItemBuilder;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.user_session.UserInboxRepository;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() builds a new TaskInfoConsumer from the providers every time.
 */
public final class TaskInfoConsumer_Factory implements Factory<TaskInfoConsumer> {
  /**
   * Typed UserInboxRepository; its value is the first argument handed to TaskInfoConsumer.
   */
  public final Provider<UserInboxRepository> taskRepoProvider;

  public final Provider<BackgroundExecutor> executorProvider;

  public final Provider<SyncItemBuilder> syncItemBuilderProvider;

  public final Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<FormOfflineAbleRepository> offlineAbleRepoProvider;

  public final Provider<CacheResponseRepository> cacheResponseRepoProvider;

  public final Provider<CachingPriorityRepository> cachePriorityRepoProvider;

  public final Provider<FormNameExtractor> formNameExtractorProvider;

  /**
   * Parameter order mirrors TaskInfoConsumer's constructor. The nine types are all distinct, so a
   * swap fails to compile rather than miswiring.
   */
  public TaskInfoConsumer_Factory(
      Provider<UserInboxRepository> taskRepoProvider, Provider<BackgroundExecutor> executorProvider,
      Provider<SyncItemBuilder> syncItemBuilderProvider,
      Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider, Provider<Logger> loggerProvider,
      Provider<FormOfflineAbleRepository> offlineAbleRepoProvider,
      Provider<CacheResponseRepository> cacheResponseRepoProvider,
      Provider<CachingPriorityRepository> cachePriorityRepoProvider,
      Provider<FormNameExtractor> formNameExtractorProvider) {
    // Providers are stored as given with no null check, so a null provider fails only later, as a
    // NullPointerException on the first get().
    this.taskRepoProvider = taskRepoProvider;
    this.executorProvider = executorProvider;
    this.syncItemBuilderProvider = syncItemBuilderProvider;
    this.workspaceConfigRepositoryProvider = workspaceConfigRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.offlineAbleRepoProvider = offlineAbleRepoProvider;
    this.cacheResponseRepoProvider = cacheResponseRepoProvider;
    this.cachePriorityRepoProvider = cachePriorityRepoProvider;
    this.formNameExtractorProvider = formNameExtractorProvider;
  }

  @Override
  public TaskInfoConsumer get() {
    // Java evaluates these arguments left to right, so providers are asked in field order. If one
    // throws, those after it are not asked and no consumer is built.
    return new TaskInfoConsumer(
        taskRepoProvider.get(), executorProvider.get(), syncItemBuilderProvider.get(),
        workspaceConfigRepositoryProvider.get(), loggerProvider.get(), offlineAbleRepoProvider.get(),
        cacheResponseRepoProvider.get(), cachePriorityRepoProvider.get(), formNameExtractorProvider.get());
  }

  /**
   * Static counterpart of the constructor that adds no logic, so the two must keep the same nine
   * parameters in the same order.
   */
  public static TaskInfoConsumer_Factory create(
      Provider<UserInboxRepository> taskRepoProvider, Provider<BackgroundExecutor> executorProvider,
      Provider<SyncItemBuilder> syncItemBuilderProvider,
      Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider, Provider<Logger> loggerProvider,
      Provider<FormOfflineAbleRepository> offlineAbleRepoProvider,
      Provider<CacheResponseRepository> cacheResponseRepoProvider,
      Provider<CachingPriorityRepository> cachePriorityRepoProvider,
      Provider<FormNameExtractor> formNameExtractorProvider) {
    return new TaskInfoConsumer_Factory(
      taskRepoProvider, executorProvider, syncItemBuilderProvider, workspaceConfigRepositoryProvider,
      loggerProvider, offlineAbleRepoProvider, cacheResponseRepoProvider, cachePriorityRepoProvider,
      formNameExtractorProvider);
  }
}
