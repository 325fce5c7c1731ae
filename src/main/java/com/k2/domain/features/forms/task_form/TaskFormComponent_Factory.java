/*
 * Supplies TaskFormComponent instances, wiring together the Suas Store, the task form consumer,
 * workspace configuration, strings, key-value storage and a delayed executor. The six providers
 * are captured once, through the constructor or the static create() method, and kept in final
 * fields, so they cannot be swapped later. Each get() call resolves every provider again and
 * passes the results by position. The argument order in get() must therefore stay aligned with the
 * TaskFormComponent constructor.
 */
package com.k2.domain.features.forms.task_form;

import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.features.workspace.configuration.WorkspaceConfigRepository;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class TaskFormComponent_Factory implements Factory<TaskFormComponent> {
  public final Provider<Store> storeProvider;

  public final Provider<TaskFormConsumer> taskFormConsumerProvider;

  public final Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider;

  public final Provider<StringAtm> stringAtmProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<DelayedExecutor> delayedExecutorProvider;

  /**
   * Only stores the providers and does not call them, so no dependency is resolved until get()
   * runs.
   */
  public TaskFormComponent_Factory(
      Provider<Store> storeProvider,
      Provider<TaskFormConsumer> taskFormConsumerProvider,
      Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider,
      Provider<StringAtm> stringAtmProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<DelayedExecutor> delayedExecutorProvider) {
    this.storeProvider = storeProvider;
    this.taskFormConsumerProvider = taskFormConsumerProvider;
    this.workspaceConfigRepositoryProvider = workspaceConfigRepositoryProvider;
    this.stringAtmProvider = stringAtmProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.delayedExecutorProvider = delayedExecutorProvider;
  }

  @Override
  public TaskFormComponent get() {
    // Provider results are fetched in argument order. Reordering the TaskFormComponent
    // constructor's parameters requires matching changes here.
    return new TaskFormComponent(
        storeProvider.get(),
        taskFormConsumerProvider.get(),
        workspaceConfigRepositoryProvider.get(),
        stringAtmProvider.get(),
        keyValueStoreProvider.get(),
        delayedExecutorProvider.get());
  }

  /**
   * Thin static wrapper around the constructor that returns a new factory on each call.
   */
  public static TaskFormComponent_Factory create(
      Provider<Store> storeProvider,
      Provider<TaskFormConsumer> taskFormConsumerProvider,
      Provider<WorkspaceConfigRepository> workspaceConfigRepositoryProvider,
      Provider<StringAtm> stringAtmProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<DelayedExecutor> delayedExecutorProvider) {
    return new TaskFormComponent_Factory(
        storeProvider,
        taskFormConsumerProvider,
        workspaceConfigRepositoryProvider,
        stringAtmProvider,
        keyValueStoreProvider,
        delayedExecutorProvider);
  }
}
