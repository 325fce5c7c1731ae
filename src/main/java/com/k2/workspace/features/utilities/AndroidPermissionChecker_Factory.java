/*
 * Builds an AndroidPermissionChecker from the public field context. That field must be assigned
 * before get is called, or it throws NullPointerException.
 */
package com.k2.workspace.features.utilities;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidPermissionChecker_Factory implements Factory<AndroidPermissionChecker> {
  public Provider<Context> context;

  @Override
  public AndroidPermissionChecker get() {
    return new AndroidPermissionChecker(context.get());
  }
}
