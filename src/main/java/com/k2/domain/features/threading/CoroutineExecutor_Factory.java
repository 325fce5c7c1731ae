/*
 * Stateless factory: create() always returns the shared INSTANCE, while each get() builds a fresh
 * CoroutineExecutor with no arguments.
 */
package com.k2.domain.features.threading;

import dagger.internal.Factory;

public final class CoroutineExecutor_Factory implements Factory<CoroutineExecutor> {
  public static final CoroutineExecutor_Factory INSTANCE = new CoroutineExecutor_Factory();

  @Override
  public CoroutineExecutor get() {
    return new CoroutineExecutor();
  }

  public static CoroutineExecutor_Factory create() {
    return INSTANCE;
  }
}
