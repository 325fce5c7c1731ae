/*
 * Dagger factory for PaperCacheResponseRepository. With no dependencies, create() hands out one
 * shared INSTANCE, while every get() call constructs a fresh repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperCacheResponseRepository_Factory implements Factory<PaperCacheResponseRepository> {
  public static final PaperCacheResponseRepository_Factory INSTANCE = new PaperCacheResponseRepository_Factory();

  public static PaperCacheResponseRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperCacheResponseRepository get() {
    return new PaperCacheResponseRepository();
  }
}
