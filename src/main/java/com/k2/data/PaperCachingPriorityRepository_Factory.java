/*
 * Dagger factory for PaperCachingPriorityRepository. With no dependencies, create() returns one
 * shared INSTANCE, while every get() call constructs a fresh repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperCachingPriorityRepository_Factory implements Factory<PaperCachingPriorityRepository> {
  public static final PaperCachingPriorityRepository_Factory INSTANCE = new PaperCachingPriorityRepository_Factory();

  public static PaperCachingPriorityRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperCachingPriorityRepository get() {
    return new PaperCachingPriorityRepository();
  }
}
