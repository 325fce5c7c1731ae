/*
 * Creates an AppConfigLoader in two steps. The Context goes through the constructor, then the
 * ApplicationSettings is assigned afterward by AppConfigLoader_MembersInjector. Both providers are
 * fixed when the factory is built.
 */
package com.k2.workspace.features.appconfig;

import android.content.Context;

import com.k2.workspace.features.settings.ApplicationSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigLoader_Factory implements Factory<AppConfigLoader> {
  public final Provider<Context> contextProvider;

  public final Provider<ApplicationSettings> applicationSettingsProvider;

  public AppConfigLoader_Factory(
      Provider<Context> contextProvider,
      Provider<ApplicationSettings> applicationSettingsProvider) {
    this.contextProvider = contextProvider;
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  public static AppConfigLoader_Factory create(
      Provider<Context> contextProvider,
      Provider<ApplicationSettings> applicationSettingsProvider) {
    return new AppConfigLoader_Factory(contextProvider, applicationSettingsProvider);
  }

  @Override
  public AppConfigLoader get() {
    // Construction happens before settings injection, so code inside the AppConfigLoader
    // constructor still sees applicationSettings as null.
    AppConfigLoader instance = new AppConfigLoader(contextProvider.get());
    // The instance is returned only after this assignment, so callers of get() always receive a
    // loader with its settings set.
    AppConfigLoader_MembersInjector.injectSettings(instance, applicationSettingsProvider.get());
    return instance;
  }
}
