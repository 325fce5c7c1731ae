/*
 * Returns a new AndroidMimeTypeValidation on each get call. The object is built with no arguments,
 * so the factory holds no providers.
 */
package com.k2.workspace.features.utilities;

import dagger.internal.Factory;

public final class AndroidMimeTypeValidation_Factory implements Factory<AndroidMimeTypeValidation> {
  static {
    new AndroidMimeTypeValidation_Factory();
  }

  @Override
  public AndroidMimeTypeValidation get() {
    return new AndroidMimeTypeValidation();
  }
}
