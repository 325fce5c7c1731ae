/*
 * Dagger factory for PaperUserRepository. Each get() call constructs a new repository, and no
 * dependencies are needed.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperUserRepository_Factory implements Factory<PaperUserRepository> {
  static {
    new PaperUserRepository_Factory();
  }

  @Override
  public PaperUserRepository get() {
    return new PaperUserRepository();
  }
}
