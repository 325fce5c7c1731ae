/*
 * Builds an ExternalAuthComponent from the store, the external auth consumer and the login
 * service. Each is fetched from its provider field every time get() is called.
 */
package com.k2.domain.features.auth.login.external;

import com.k2.domain.features.auth.LoginService;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class ExternalAuthComponent_Factory implements Factory<ExternalAuthComponent> {
  public Provider<Store> store;

  public Provider<ExternalAuthConsumer> consumer;

  public Provider<LoginService> loginService;

  @Override
  public ExternalAuthComponent get() {
    return new ExternalAuthComponent(store.get(), consumer.get(), loginService.get());
  }
}
