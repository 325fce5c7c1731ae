/*
 * Dagger factory for PaperIconRepository. It needs no dependencies, so create() returns a shared
 * INSTANCE, while each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperIconRepository_Factory implements Factory<PaperIconRepository> {
  public static final PaperIconRepository_Factory INSTANCE = new PaperIconRepository_Factory();

  public static PaperIconRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperIconRepository get() {
    return new PaperIconRepository();
  }
}
