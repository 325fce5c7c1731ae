/*
 * No-argument factory whose create() hands back the one shared INSTANCE, while every get()
 * constructs a new SleepDateResolver.
 */
package com.k2.domain.other;

import dagger.internal.Factory;

public final class SleepDateResolver_Factory implements Factory<SleepDateResolver> {
  public static final SleepDateResolver_Factory INSTANCE = new SleepDateResolver_Factory();

  @Override
  public SleepDateResolver get() {
    return new SleepDateResolver();
  }

  public static SleepDateResolver_Factory create() {
    return INSTANCE;
  }
}
