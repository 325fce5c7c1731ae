/*
 * Wraps a K2Logger as Suas Middleware. get() takes the logger from loggerProvider, passes it to
 * LoggingModule.provideMiddleware and null-checks the return, so a null result fails with a
 * NullPointerException instead of reaching callers. create() and the constructor only store the
 * module and the provider.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.logging_analytics.K2Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import zendesk.suas.Middleware;

public final class LoggingModule_ProvideLoggerMiddlewareFactory implements Factory<Middleware> {
  public final LoggingModule module;

  public final Provider<K2Logger> loggerProvider;

  public LoggingModule_ProvideLoggerMiddlewareFactory(
      LoggingModule module, Provider<K2Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  public static LoggingModule_ProvideLoggerMiddlewareFactory create(
      LoggingModule module, Provider<K2Logger> loggerProvider) {
    return new LoggingModule_ProvideLoggerMiddlewareFactory(module, loggerProvider);
  }

  /**
   * Provide Middleware for Suas
   */
  public static Middleware provideLoggerMiddleware(LoggingModule instance, K2Logger logger) {
    return Preconditions.checkNotNull(
        instance.provideMiddleware(logger), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Middleware get() {
    // Nothing is cached here; each call fetches a logger and asks the module again.
    return provideLoggerMiddleware(module, loggerProvider.get());
  }
}
