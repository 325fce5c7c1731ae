/*
 * Dagger factory for PaperCompletedItemRepository. Having no dependencies, create() returns one
 * shared INSTANCE, and every get() call constructs a fresh repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperCompletedItemRepository_Factory implements Factory<PaperCompletedItemRepository> {
  public static final PaperCompletedItemRepository_Factory INSTANCE = new PaperCompletedItemRepository_Factory();

  public static PaperCompletedItemRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperCompletedItemRepository get() {
    return new PaperCompletedItemRepository();
  }
}
