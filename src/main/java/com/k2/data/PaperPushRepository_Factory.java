/*
 * Dagger factory for PaperPushRepository. It needs no dependencies, so create() returns a shared
 * INSTANCE, while each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperPushRepository_Factory implements Factory<PaperPushRepository> {
  public static final PaperPushRepository_Factory INSTANCE = new PaperPushRepository_Factory();

  public static PaperPushRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperPushRepository get() {
    return new PaperPushRepository();
  }
}
