/*
 * Supplies TaskFormActionDialogConsumer instances that combine the user inbox repository, the sync
 * item builder and a logger.
 */
package com.k2.domain.features.forms.task_form.actions;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.SyncItemBuilder;
import com.k2.domain.features.user_session.UserInboxRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskFormActionDialogConsumer_Factory implements Factory<TaskFormActionDialogConsumer> {
  public Provider<UserInboxRepository> userInboxRepository;

  public Provider<SyncItemBuilder> syncItemBuilder;

  public Provider<Logger> logger;

  @Override
  public TaskFormActionDialogConsumer get() {
    // All three public provider fields are read here, so leaving any of them unset throws
    // NullPointerException when a consumer is requested.
    return new TaskFormActionDialogConsumer(userInboxRepository.get(), syncItemBuilder.get(), logger.get());
  }
}
