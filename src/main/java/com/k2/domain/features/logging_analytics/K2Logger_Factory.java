/*
 * Builds K2Logger instances from four collaborators: a VoNaLogger, analytics, a crash logger and a
 * background executor. The providers are fixed when the factory is made, through the constructor
 * or create. Each get() call asks every provider for a value and passes the results to the
 * K2Logger constructor. Whether loggers share these collaborators depends on the providers, not on
 * this class.
 */
package com.k2.domain.features.logging_analytics;

import com.k2.domain.features.threading.BackgroundExecutor;
import com.volokh.danylo.vonalogger.VoNaLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class K2Logger_Factory implements Factory<K2Logger> {
  public final Provider<VoNaLogger> voNaLoggerProvider;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public K2Logger_Factory(
      Provider<VoNaLogger> voNaLoggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider) {
    this.voNaLoggerProvider = voNaLoggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.crashLoggerProvider = crashLoggerProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  /**
   * Each call returns a new K2Logger. The arguments follow the constructor's parameter order, so
   * changing that constructor also means changing this call, the fields and create.
   */
  @Override
  public K2Logger get() {
    return new K2Logger(
        voNaLoggerProvider.get(),
        analyticsProvider.get(),
        crashLoggerProvider.get(),
        backgroundExecutorProvider.get());
  }

  /**
   * Works the same as the constructor and caches nothing, so each call returns a separate factory.
   */
  public static K2Logger_Factory create(
      Provider<VoNaLogger> voNaLoggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider) {
    return new K2Logger_Factory(
        voNaLoggerProvider,
        analyticsProvider,
        crashLoggerProvider,
        backgroundExecutorProvider);
  }
}
