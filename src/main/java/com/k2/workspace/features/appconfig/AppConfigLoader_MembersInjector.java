/*
 * Assigns an ApplicationSettings straight into an AppConfigLoader's applicationSettings field.
 * AppConfigLoader_Factory calls it right after construction.
 */
package com.k2.workspace.features.appconfig;

import com.k2.workspace.features.settings.ApplicationSettings;

import dagger.MembersInjector;

public final class AppConfigLoader_MembersInjector {
  public static void injectSettings(
      AppConfigLoader instance, ApplicationSettings applicationSettings) {
    instance.applicationSettings = applicationSettings;
  }
}
