/*
 * Creates AppConfigBuffer instances from a config loader provider and a logger provider, both
 * fixed once at construction. The static create() method is a shortcut to the constructor, and
 * each get() resolves both providers again.
 */
package com.k2.domain.features.appconfig;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigBuffer_Factory implements Factory<AppConfigBuffer> {
  public final Provider<ConfigLoader> configLoaderProvider;

  public final Provider<Logger> loggerProvider;

  public AppConfigBuffer_Factory(
      Provider<ConfigLoader> configLoaderProvider, Provider<Logger> loggerProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AppConfigBuffer get() {
    // Arguments are evaluated left to right, so the config loader is obtained before the logger.
    return new AppConfigBuffer(configLoaderProvider.get(), loggerProvider.get());
  }

  public static AppConfigBuffer_Factory create(
      Provider<ConfigLoader> configLoaderProvider, Provider<Logger> loggerProvider) {
    return new AppConfigBuffer_Factory(configLoaderProvider, loggerProvider);
  }
}
