/*
 * Dagger factory that builds PaperTaskRepository around a K2Logger provider. Because of that
 * provider, create() returns a new factory for each call rather than a shared instance.
 */
package com.k2.data;

import com.k2.domain.features.logging_analytics.K2Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaperTaskRepository_Factory implements Factory<PaperTaskRepository> {
  public final Provider<K2Logger> k2LoggerProvider;

  public PaperTaskRepository_Factory(Provider<K2Logger> k2LoggerProvider) {
    this.k2LoggerProvider = k2LoggerProvider;
  }

  public static PaperTaskRepository_Factory create(Provider<K2Logger> k2LoggerProvider) {
    return new PaperTaskRepository_Factory(k2LoggerProvider);
  }

  @Override
  public PaperTaskRepository get() {
    // The logger provider is consulted on every get(), and the logger it returns is passed to a
    // freshly constructed repository.
    return new PaperTaskRepository(k2LoggerProvider.get());
  }
}
