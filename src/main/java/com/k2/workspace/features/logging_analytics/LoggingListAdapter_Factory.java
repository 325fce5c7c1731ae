/*
 * Builds a LoggingListAdapter from four suppliers held in public fields: a context, a device
 * details manager, a list of strings and a theme package.
 */
package com.k2.workspace.features.logging_analytics;

import android.content.Context;

import com.k2.domain.other.DeviceDetailsManager;
import com.k2.workspace.features.appconfig.colors.ThemePackage;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class LoggingListAdapter_Factory implements Factory<LoggingListAdapter> {
  public Provider<Context> contextProvider;

  public Provider<DeviceDetailsManager> deviceDetailsManagerProvider;

  public Provider<List<String>> stringListProvider;

  public Provider<ThemePackage> themePackageProvider;

  @Override
  public LoggingListAdapter get() {
    // All four providers are read on every get(), in constructor order, so each field must be set
    // beforehand. A null field stops construction before the adapter exists.
    return new LoggingListAdapter(contextProvider.get(), deviceDetailsManagerProvider.get(), stringListProvider.get(), themePackageProvider.get());
  }
}
