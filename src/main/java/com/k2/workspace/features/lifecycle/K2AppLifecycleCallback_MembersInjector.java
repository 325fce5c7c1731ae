/*
 * A single static setter that assigns a LifecycleController to the lifecycleController field of a
 * K2AppLifecycleCallback, overwriting any earlier value.
 */
package com.k2.workspace.features.lifecycle;

import com.k2.domain.features.lifecycle.LifecycleController;

import dagger.MembersInjector;

public final class K2AppLifecycleCallback_MembersInjector {
  public static void injectLifecycleController(K2AppLifecycleCallback instance,
      LifecycleController lifecycleController) {
    instance.lifecycleController = lifecycleController;
  }
}
