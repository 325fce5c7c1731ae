/*
 * Dagger factory for PaperTimeoutRepository. It has no dependencies, so create() returns one
 * shared INSTANCE, and each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperTimeoutRepository_Factory implements Factory<PaperTimeoutRepository> {
  public static final PaperTimeoutRepository_Factory INSTANCE = new PaperTimeoutRepository_Factory();

  public static PaperTimeoutRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperTimeoutRepository get() {
    return new PaperTimeoutRepository();
  }
}
