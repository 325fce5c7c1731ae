/*
 * Dagger factory for PaperFormInfoRepository. It has no dependencies, so create() returns one
 * shared INSTANCE, and each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperFormInfoRepository_Factory implements Factory<PaperFormInfoRepository> {
  public static final PaperFormInfoRepository_Factory INSTANCE = new PaperFormInfoRepository_Factory();

  public static PaperFormInfoRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperFormInfoRepository get() {
    return new PaperFormInfoRepository();
  }
}
