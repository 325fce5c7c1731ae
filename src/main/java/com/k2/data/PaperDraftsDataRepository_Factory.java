/*
 * Dagger factory for PaperDraftsDataRepository. It has no dependencies, so create() hands out one
 * shared INSTANCE, and each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperDraftsDataRepository_Factory implements Factory<PaperDraftsDataRepository> {
  public static final PaperDraftsDataRepository_Factory INSTANCE = new PaperDraftsDataRepository_Factory();

  public static PaperDraftsDataRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperDraftsDataRepository get() {
    return new PaperDraftsDataRepository();
  }
}
