/*
 * Dagger factory for PaperServerFeaturesRepository. With no dependencies, create() hands out one
 * shared INSTANCE, while every get() call constructs a fresh repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperServerFeaturesRepository_Factory implements Factory<PaperServerFeaturesRepository> {
  public static final PaperServerFeaturesRepository_Factory INSTANCE = new PaperServerFeaturesRepository_Factory();

  public static PaperServerFeaturesRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperServerFeaturesRepository get() {
    return new PaperServerFeaturesRepository();
  }
}
