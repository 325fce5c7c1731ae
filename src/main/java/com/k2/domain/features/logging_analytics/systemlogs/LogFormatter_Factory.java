/*
 * Supplies LogFormatter objects; get() needs no dependencies and returns a new formatter on each
 * call.
 */
package com.k2.domain.features.logging_analytics.systemlogs;

import dagger.internal.Factory;

public final class LogFormatter_Factory implements Factory<LogFormatter> {
  static {
    new LogFormatter_Factory();
  }

  @Override
  public LogFormatter get() {
    return new LogFormatter();
  }
}
