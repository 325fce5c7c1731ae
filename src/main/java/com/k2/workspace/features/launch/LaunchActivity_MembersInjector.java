/*
 * Two static setters fill a LaunchActivity's component and logger fields. The LaunchComponent goes
 * into the field named component, and each call simply overwrites the prior value.
 */
package com.k2.workspace.features.launch;

import com.k2.domain.features.launch.LaunchComponent;
import com.k2.domain.features.logging_analytics.Logger;

import dagger.MembersInjector;

public final class LaunchActivity_MembersInjector {
  public static void injectLaunchComponent(LaunchActivity instance,
      LaunchComponent launchComponent) {
    instance.component = launchComponent;
  }

  public static void injectLogger(LaunchActivity instance, Logger logger) {
    instance.logger = logger;
  }
}
