/*
 * Dagger factory for PaperUserSessionRepository. It has no dependencies, so create() hands out one
 * shared INSTANCE, and each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperUserSessionRepository_Factory implements Factory<PaperUserSessionRepository> {
  public static final PaperUserSessionRepository_Factory INSTANCE = new PaperUserSessionRepository_Factory();

  public static PaperUserSessionRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperUserSessionRepository get() {
    return new PaperUserSessionRepository();
  }
}
