/*
 * Dagger factory for PaperAppFormsRepository. It needs no dependencies, so create() returns one
 * shared INSTANCE, while each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperAppFormsRepository_Factory implements Factory<PaperAppFormsRepository> {
  public static final PaperAppFormsRepository_Factory INSTANCE = new PaperAppFormsRepository_Factory();

  public static PaperAppFormsRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperAppFormsRepository get() {
    return new PaperAppFormsRepository();
  }
}
