/*
 * Creates a UserSearchComponent on each get() from the Store and UserSearchConsumer returned by
 * its two public Provider fields, which must be set beforehand.
 */
package com.k2.domain.features.sync.user_actions;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class UserSearchComponent_Factory implements Factory<UserSearchComponent> {
  public Provider<Store> storeProvider;

  public Provider<UserSearchConsumer> userSearchConsumerProvider;

  @Override
  public UserSearchComponent get() {
    return new UserSearchComponent(storeProvider.get(), userSearchConsumerProvider.get());
  }
}
