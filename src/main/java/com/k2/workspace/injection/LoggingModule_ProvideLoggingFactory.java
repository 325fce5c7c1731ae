/*
 * Exposes a K2Logger under the Logger type. get() fetches the logger from loggerProvider, passes
 * it to LoggingModule.provideLogger and returns the result after a null check that throws a
 * NullPointerException on null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.logging_analytics.K2Logger;
import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggingModule_ProvideLoggingFactory implements Factory<Logger> {
  public final LoggingModule module;

  public final Provider<K2Logger> loggerProvider;

  public LoggingModule_ProvideLoggingFactory(
      LoggingModule module, Provider<K2Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Static form of get(): the caller supplies the module and the logger directly, and the same
   * null check applies.
   */
  public static Logger provideLogging(LoggingModule instance, K2Logger logger) {
    return Preconditions.checkNotNull(
        instance.provideLogger(logger), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoggingModule_ProvideLoggingFactory create(
      LoggingModule module, Provider<K2Logger> loggerProvider) {
    return new LoggingModule_ProvideLoggingFactory(module, loggerProvider);
  }

  @Override
  public Logger get() {
    return provideLogging(module, loggerProvider.get());
  }
}
