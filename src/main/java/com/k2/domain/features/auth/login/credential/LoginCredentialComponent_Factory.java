/*
 * Creates a LoginCredentialComponent on each get() from the store, the login consumer and the
 * string helper providers. The consumer type comes from the parent login package, not from this
 * one.
 */
package com.k2.domain.features.auth.login.credential;

import com.k2.domain.features.auth.login.LoginConsumer;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class LoginCredentialComponent_Factory implements Factory<LoginCredentialComponent> {
  public Provider<Store> store;

  public Provider<LoginConsumer> consumer;

  public Provider<StringAtm> stringAtm;

  @Override
  public LoginCredentialComponent get() {
    return new LoginCredentialComponent(store.get(), consumer.get(), stringAtm.get());
  }
}
