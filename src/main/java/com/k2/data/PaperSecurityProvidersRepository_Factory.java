/*
 * Dagger factory for PaperSecurityProvidersRepository. It needs no dependencies, so create()
 * returns one shared INSTANCE, while every get() call constructs a fresh repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperSecurityProvidersRepository_Factory implements Factory<PaperSecurityProvidersRepository> {
  public static final PaperSecurityProvidersRepository_Factory INSTANCE = new PaperSecurityProvidersRepository_Factory();

  public static PaperSecurityProvidersRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperSecurityProvidersRepository get() {
    return new PaperSecurityProvidersRepository();
  }
}
