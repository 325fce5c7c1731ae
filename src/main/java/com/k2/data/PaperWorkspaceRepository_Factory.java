/*
 * Dagger factory for PaperWorkspaceRepository. It has no dependencies, so create() returns one
 * shared INSTANCE, and each get() builds a new repository.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperWorkspaceRepository_Factory implements Factory<PaperWorkspaceRepository> {
  public static final PaperWorkspaceRepository_Factory INSTANCE = new PaperWorkspaceRepository_Factory();

  public static PaperWorkspaceRepository_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperWorkspaceRepository get() {
    return new PaperWorkspaceRepository();
  }
}
