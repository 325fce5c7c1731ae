/*
 * Supplies TaskInfoComponent instances that combine the Suas Store, a task info consumer and a
 * date parser. The providers are fixed in final fields through the constructor or create(). Each
 * get() call resolves all three again to build a new component.
 */
package com.k2.domain.features.forms.task_form.info;

import com.k2.domain.other.utils.dates.DateParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class TaskInfoComponent_Factory implements Factory<TaskInfoComponent> {
  public final Provider<Store> storeProvider;

  public final Provider<TaskInfoConsumer> taskInfoConsumerProvider;

  public final Provider<DateParser> dateParserProvider;

  public TaskInfoComponent_Factory(
      Provider<Store> storeProvider,
      Provider<TaskInfoConsumer> taskInfoConsumerProvider,
      Provider<DateParser> dateParserProvider) {
    this.storeProvider = storeProvider;
    this.taskInfoConsumerProvider = taskInfoConsumerProvider;
    this.dateParserProvider = dateParserProvider;
  }

  @Override
  public TaskInfoComponent get() {
    // Arguments follow the constructor's parameter order: store, then consumer, then date parser.
    return new TaskInfoComponent(
        storeProvider.get(), taskInfoConsumerProvider.get(), dateParserProvider.get());
  }

  /**
   * Static alternative to the constructor that returns a new factory.
   */
  public static TaskInfoComponent_Factory create(
      Provider<Store> storeProvider,
      Provider<TaskInfoConsumer> taskInfoConsumerProvider,
      Provider<DateParser> dateParserProvider) {
    return new TaskInfoComponent_Factory(
        storeProvider, taskInfoConsumerProvider, dateParserProvider);
  }
}
