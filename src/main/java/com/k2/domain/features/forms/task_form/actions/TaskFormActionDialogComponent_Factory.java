/*
 * Supplies TaskFormActionDialogComponent instances from a Store provider and a consumer provider,
 * both of which must be assigned before get() is called.
 */
package com.k2.domain.features.forms.task_form.actions;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class TaskFormActionDialogComponent_Factory implements Factory<TaskFormActionDialogComponent> {
  public Provider<Store> store;

  public Provider<TaskFormActionDialogConsumer> taskFormActionDialogConsumer;

  @Override
  public TaskFormActionDialogComponent get() {
    return new TaskFormActionDialogComponent(store.get(), taskFormActionDialogConsumer.get());
  }
}
