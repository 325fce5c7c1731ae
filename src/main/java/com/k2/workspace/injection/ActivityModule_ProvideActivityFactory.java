/*
 * Supplies an Activity by forwarding to ActivityModule.provideActivity through the public module
 * field; the result is allowed to be null.
 */
package com.k2.workspace.injection;

import android.app.Activity;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
  public ActivityModule module;

  @Override
  @Nullable
  public Activity get() {
    // Delegates to the static helper, so a null module field surfaces here as
    // NullPointerException.
    return provideActivity(module);
  }

  @Nullable
  public static Activity provideActivity(ActivityModule instance) {
    // No null check is applied, unlike the non-nullable factories; the value is returned exactly
    // as the module gives it.
    return instance.provideActivity();
  }
}
