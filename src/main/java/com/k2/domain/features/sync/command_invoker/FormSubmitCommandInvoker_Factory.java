/*
 * Dagger Factory that stores one ServiceStarter Provider and, on every get(), builds a new
 * FormSubmitCommandInvoker around whatever that Provider returns at that moment.
 */
package com.k2.domain.features.sync.command_invoker;

import com.k2.domain.other.ServiceStarter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormSubmitCommandInvoker_Factory implements Factory<FormSubmitCommandInvoker> {
  public final Provider<ServiceStarter> serviceStarterProvider;

  public FormSubmitCommandInvoker_Factory(Provider<ServiceStarter> serviceStarterProvider) {
    this.serviceStarterProvider = serviceStarterProvider;
  }

  @Override
  public FormSubmitCommandInvoker get() {
    return new FormSubmitCommandInvoker(serviceStarterProvider.get());
  }

  /**
   * Returns a fresh factory on each call, unlike the no-argument factories here that hand back a
   * shared INSTANCE.
   */
  public static FormSubmitCommandInvoker_Factory create(Provider<ServiceStarter> serviceStarterProvider) {
    return new FormSubmitCommandInvoker_Factory(serviceStarterProvider);
  }
}
