/*
 * Supplies new K2FirebaseCrashLogger objects through one shared factory instance.
 */
package com.k2.workspace.features.logging_analytics;

import dagger.internal.Factory;

public final class K2FirebaseCrashLogger_Factory implements Factory<K2FirebaseCrashLogger> {
  /**
   * create() returns this single instance, while get() still constructs a fresh logger on every
   * call.
   */
  public static final K2FirebaseCrashLogger_Factory INSTANCE = new K2FirebaseCrashLogger_Factory();

  @Override
  public K2FirebaseCrashLogger get() {
    return new K2FirebaseCrashLogger();
  }

  public static K2FirebaseCrashLogger_Factory create() {
    return INSTANCE;
  }
}
