/*
 * Dagger factory for PaperKeyValueStore. It has no dependencies, so create() returns one shared
 * INSTANCE, and each get() builds a new store.
 */
package com.k2.data;

import dagger.internal.Factory;

public final class PaperKeyValueStore_Factory implements Factory<PaperKeyValueStore> {
  public static final PaperKeyValueStore_Factory INSTANCE = new PaperKeyValueStore_Factory();

  public static PaperKeyValueStore_Factory create() {
    return INSTANCE;
  }

  @Override
  public PaperKeyValueStore get() {
    return new PaperKeyValueStore();
  }
}
