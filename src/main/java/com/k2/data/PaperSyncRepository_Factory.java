/*
 * Dagger factory for PaperSyncRepository. It needs no dependencies, so create() returns a shared
 * INSTANCE, while each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperSyncRepository_Factory implements Factory<PaperSyncRepository> {
  public static final PaperSyncRepository_Factory INSTANCE = new PaperSyncRepository_Factory();

  public static PaperSyncRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperSyncRepository get() {
    return new PaperSyncRepository();
  }
}
