/*
 * Dagger factory for PaperCacheInfoRepository. It has no dependencies, so create() returns the
 * shared INSTANCE, and each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperCacheInfoRepository_Factory implements Factory<PaperCacheInfoRepository> {
  public static final PaperCacheInfoRepository_Factory INSTANCE = new PaperCacheInfoRepository_Factory();

  public static PaperCacheInfoRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperCacheInfoRepository get() {
    return new PaperCacheInfoRepository();
  }
}
