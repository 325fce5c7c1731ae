/*
 * Turns a VoNaLogDataStore into the LogDataStore that the rest of the graph asks for. get() pulls
 * the store from its provider, hands it to LoggingModule.provideLogDataStore and returns the
 * result. Preconditions.checkNotNull throws a NullPointerException if that result is null. The
 * static provideLogDataStore runs the same module call and check without needing a factory
 * instance.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.logging_analytics.LogDataStore;
import com.k2.domain.features.logging_analytics.VoNaLogDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggingModule_ProvideLogDataStoreFactory implements Factory<LogDataStore> {
  public final LoggingModule module;

  public final Provider<VoNaLogDataStore> voNaLogDataStoreProvider;

  public LoggingModule_ProvideLogDataStoreFactory(
      LoggingModule module, Provider<VoNaLogDataStore> voNaLogDataStoreProvider) {
    this.module = module;
    this.voNaLogDataStoreProvider = voNaLogDataStoreProvider;
  }

  public static LogDataStore provideLogDataStore(
      LoggingModule instance, VoNaLogDataStore voNaLogDataStore) {
    return Preconditions.checkNotNull(
        instance.provideLogDataStore(voNaLogDataStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoggingModule_ProvideLogDataStoreFactory create(
      LoggingModule module, Provider<VoNaLogDataStore> voNaLogDataStoreProvider) {
    return new LoggingModule_ProvideLogDataStoreFactory(module, voNaLogDataStoreProvider);
  }

  @Override
  public LogDataStore get() {
    // The provider is queried before the module method runs, and no result is kept, so each call
    // repeats both steps.
    return provideLogDataStore(module, voNaLogDataStoreProvider.get());
  }
}
