/*
 * Supplies SleepTaskComponent instances from a Store provider and a SleepTaskConsumer provider
 * held in final fields. Construction only records the providers; both are resolved on every get()
 * call.
 */
package com.k2.domain.features.forms.task_form.sleep;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class SleepTaskComponent_Factory implements Factory<SleepTaskComponent> {
  public final Provider<Store> storeProvider;

  public final Provider<SleepTaskConsumer> sleepTaskConsumerProvider;

  public SleepTaskComponent_Factory(
      Provider<Store> storeProvider, Provider<SleepTaskConsumer> sleepTaskConsumerProvider) {
    this.storeProvider = storeProvider;
    this.sleepTaskConsumerProvider = sleepTaskConsumerProvider;
  }

  @Override
  public SleepTaskComponent get() {
    return new SleepTaskComponent(storeProvider.get(), sleepTaskConsumerProvider.get());
  }

  /**
   * Convenience factory method. Each call creates a new factory rather than returning a shared
   * one.
   */
  public static SleepTaskComponent_Factory create(
      Provider<Store> storeProvider, Provider<SleepTaskConsumer> sleepTaskConsumerProvider) {
    return new SleepTaskComponent_Factory(storeProvider, sleepTaskConsumerProvider);
  }
}
