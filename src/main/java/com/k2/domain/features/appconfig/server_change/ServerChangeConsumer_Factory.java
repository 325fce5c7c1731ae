/*
 * Produces a ServerChangeConsumer on each get() by resolving the sign-out data service and user
 * session repository providers. These are public fields that the caller must assign before use, or
 * get() throws NullPointerException.
 */
package com.k2.domain.features.appconfig.server_change;

import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.other.SignOutDataService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerChangeConsumer_Factory implements Factory<ServerChangeConsumer> {
  public Provider<SignOutDataService> signOutDataService;

  public Provider<UserSessionRepository> userSessionRepository;

  @Override
  public ServerChangeConsumer get() {
    return new ServerChangeConsumer(signOutDataService.get(), userSessionRepository.get());
  }
}
