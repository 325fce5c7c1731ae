/*
 * Creates a new AndroidServiceStarter on each get call, using a Context provider stored at
 * construction.
 */
package com.k2.workspace.features.utilities;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidServiceStarter_Factory implements Factory<AndroidServiceStarter> {
  public final Provider<Context> contextProvider;

  public AndroidServiceStarter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidServiceStarter get() {
    return new AndroidServiceStarter(contextProvider.get());
  }

  /**
   * This is a static shorthand for the constructor and adds no checks.
   */
  public static AndroidServiceStarter_Factory create(Provider<Context> contextProvider) {
    return new AndroidServiceStarter_Factory(contextProvider);
  }
}
