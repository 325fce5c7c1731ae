/*
 * Creates a new ApplicationSettings on each get call, from a Context taken from the stored
 * provider. create is a static shorthand for the constructor.
 */
package com.k2.workspace.features.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationSettings_Factory implements Factory<ApplicationSettings> {
  public final Provider<Context> contextProvider;

  public ApplicationSettings_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationSettings get() {
    return new ApplicationSettings(contextProvider.get());
  }

  public static ApplicationSettings_Factory create(Provider<Context> contextProvider) {
    return new ApplicationSettings_Factory(contextProvider);
  }
}
