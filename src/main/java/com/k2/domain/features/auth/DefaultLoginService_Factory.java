/*
 * Supplies DefaultLoginService instances wired with a web form authenticator and a user session
 * repository. The two providers are fixed at construction, either directly or through the static
 * create() helper. get() asks each provider for a value on every call, so whether instances are
 * shared depends on how those providers are scoped.
 */
package com.k2.domain.features.auth;

import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.other.WebFormAuthenticator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultLoginService_Factory implements Factory<DefaultLoginService> {
  public final Provider<WebFormAuthenticator> webFormAuthenticatorProvider;

  public final Provider<UserSessionRepository> userSessionRepositoryProvider;

  public DefaultLoginService_Factory(
      Provider<WebFormAuthenticator> webFormAuthenticatorProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider) {
    this.webFormAuthenticatorProvider = webFormAuthenticatorProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
  }

  @Override
  public DefaultLoginService get() {
    return new DefaultLoginService(webFormAuthenticatorProvider.get(), userSessionRepositoryProvider.get());
  }

  public static DefaultLoginService_Factory create(
      Provider<WebFormAuthenticator> webFormAuthenticatorProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider) {
    return new DefaultLoginService_Factory(webFormAuthenticatorProvider, userSessionRepositoryProvider);
  }
}
