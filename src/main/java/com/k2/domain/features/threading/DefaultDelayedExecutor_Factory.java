/*
 * Holds no state, so the one static INSTANCE serves every create() call, yet each get() still
 * returns a new DefaultDelayedExecutor.
 */
package com.k2.domain.features.threading;

import dagger.internal.Factory;

public final class DefaultDelayedExecutor_Factory implements Factory<DefaultDelayedExecutor> {
  public static final DefaultDelayedExecutor_Factory INSTANCE = new DefaultDelayedExecutor_Factory();

  @Override
  public DefaultDelayedExecutor get() {
    return new DefaultDelayedExecutor();
  }

  public static DefaultDelayedExecutor_Factory create() {
    return INSTANCE;
  }
}
