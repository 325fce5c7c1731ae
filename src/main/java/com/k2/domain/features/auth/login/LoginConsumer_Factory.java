/*
 * Builds a LoginConsumer on each get() from four assignable providers: a background executor, an
 * auth service, a login service and a logger. Any field left null makes get() throw
 * NullPointerException.
 */
package com.k2.domain.features.auth.login;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.BackgroundExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginConsumer_Factory implements Factory<LoginConsumer> {
  public Provider<BackgroundExecutor> backgroundExecutor;

  public Provider<AuthService> authService;

  public Provider<LoginService> loginService;

  public Provider<Logger> logger;

  @Override
  public LoginConsumer get() {
    return new LoginConsumer(backgroundExecutor.get(), authService.get(), loginService.get(), logger.get());
  }
}
