/*
 * Supplies LoggingFileExtractor objects. The factory holds no state, so the one shared INSTANCE
 * serves every caller, while get() still builds a fresh extractor on each call.
 */
package com.k2.domain.features.logging_analytics;

import dagger.internal.Factory;

public final class LoggingFileExtractor_Factory implements Factory<LoggingFileExtractor> {
  public static final LoggingFileExtractor_Factory INSTANCE =
      new LoggingFileExtractor_Factory();

  @Override
  public LoggingFileExtractor get() {
    return new LoggingFileExtractor();
  }

  public static LoggingFileExtractor_Factory create() {
    return INSTANCE;
  }
}
