/*
 * Dagger factory for PaperAppFormsStatusRepository. Having no dependencies, create() hands out one
 * shared INSTANCE, and every get() call constructs a fresh repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperAppFormsStatusRepository_Factory implements Factory<PaperAppFormsStatusRepository> {
  public static final PaperAppFormsStatusRepository_Factory INSTANCE = new PaperAppFormsStatusRepository_Factory();

  public static PaperAppFormsStatusRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperAppFormsStatusRepository get() {
    return new PaperAppFormsStatusRepository();
  }
}
