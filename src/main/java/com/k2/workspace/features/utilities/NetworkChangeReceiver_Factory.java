/*
 * Creates a NetworkChangeReceiver for Dagger on each get() call, after reading a Context from
 * contextProvider.
 */
package com.k2.workspace.features.utilities;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class NetworkChangeReceiver_Factory implements Factory<NetworkChangeReceiver> {
  /**
   * Must be set before get(); its value is cast to Context, so a provider of another type throws
   * ClassCastException.
   */
  public Provider contextProvider;

  @Override
  public NetworkChangeReceiver get() {
    return newInstance((Context) contextProvider.get());
  }

  public static NetworkChangeReceiver newInstance(Context context) {
    return new NetworkChangeReceiver();
  }
}
