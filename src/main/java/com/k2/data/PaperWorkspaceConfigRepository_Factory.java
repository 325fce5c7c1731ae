/*
 * Dagger factory for PaperWorkspaceConfigRepository. With no dependencies, create() hands out one
 * shared INSTANCE, while every get() call constructs a fresh repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperWorkspaceConfigRepository_Factory implements Factory<PaperWorkspaceConfigRepository> {
  public static final PaperWorkspaceConfigRepository_Factory INSTANCE = new PaperWorkspaceConfigRepository_Factory();

  public static PaperWorkspaceConfigRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperWorkspaceConfigRepository get() {
    return new PaperWorkspaceConfigRepository();
  }
}
