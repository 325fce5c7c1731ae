/*
 * Supplies AndroidWebFormAuthenticator instances: the factory keeps the context provider handed to
 * create or the constructor, and each get call builds a new authenticator around the context that
 * provider returns at that moment.
 */
package com.k2.workspace.features.auth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidWebFormAuthenticator_Factory implements Factory<AndroidWebFormAuthenticator> {
  public final Provider<Context> contextProvider;

  public AndroidWebFormAuthenticator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }


  public static AndroidWebFormAuthenticator_Factory create(Provider<
      Context> contextProvider) {
    return new AndroidWebFormAuthenticator_Factory(contextProvider);
  }

  @Override
  public AndroidWebFormAuthenticator get() {
    return new AndroidWebFormAuthenticator(contextProvider.get());
  }
}
