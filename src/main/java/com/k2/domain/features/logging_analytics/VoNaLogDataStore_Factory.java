/*
 * Creates VoNaLogDataStore objects from a VoNaLogger and a LoggingFileExtractor, each pulled from
 * a provider fixed at construction or through create.
 */
package com.k2.domain.features.logging_analytics;

import com.volokh.danylo.vonalogger.VoNaLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoNaLogDataStore_Factory implements Factory<VoNaLogDataStore> {
  public final Provider<VoNaLogger> voNaLoggerProvider;

  public final Provider<LoggingFileExtractor> loggingFileExtractorProvider;

  public VoNaLogDataStore_Factory(
      Provider<VoNaLogger> voNaLoggerProvider,
      Provider<LoggingFileExtractor> loggingFileExtractorProvider) {
    this.voNaLoggerProvider = voNaLoggerProvider;
    this.loggingFileExtractorProvider = loggingFileExtractorProvider;
  }

  @Override
  public VoNaLogDataStore get() {
    // Both providers are asked again on every call, so each store is new, while its two inputs are
    // shared only as far as their providers make them. The logger comes first to match the
    // constructor.
    return new VoNaLogDataStore(voNaLoggerProvider.get(), loggingFileExtractorProvider.get());
  }

  public static VoNaLogDataStore_Factory create(
      Provider<VoNaLogger> voNaLoggerProvider,
      Provider<LoggingFileExtractor> loggingFileExtractorProvider) {
    return new VoNaLogDataStore_Factory(voNaLoggerProvider, loggingFileExtractorProvider);
  }
}
