/*
 * Returns a fresh AndroidSystemInfo on each get call. It is built with no arguments, so the
 * factory holds no providers.
 */
package com.k2.workspace.features.utilities;

import dagger.internal.Factory;

public final class AndroidSystemInfo_Factory implements Factory<AndroidSystemInfo> {
  static {
    new AndroidSystemInfo_Factory();
  }

  @Override
  public AndroidSystemInfo get() {
    return new AndroidSystemInfo();
  }
}
