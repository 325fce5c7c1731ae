/*
 * Builds an AndroidEmailClient from a context and a DelayedExecutor read from two public provider
 * fields. Both must be set before get is called, or it throws NullPointerException.
 */
package com.k2.workspace.features.utilities;

import android.content.Context;

import com.k2.domain.features.threading.DelayedExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidEmailClient_Factory implements Factory<AndroidEmailClient> {
  public Provider<Context> context;

  public Provider<DelayedExecutor> delayedExecutor;

  @Override
  public AndroidEmailClient get() {
    return new AndroidEmailClient(context.get(), delayedExecutor.get());
  }
}
