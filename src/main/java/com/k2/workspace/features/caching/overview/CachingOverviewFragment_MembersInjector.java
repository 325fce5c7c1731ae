/*
 * Static setters that fill a CachingOverviewFragment's component, delayed executor, device details
 * manager, event bus and date builder fields by direct assignment. The methods share no state and
 * can run in any order, and a later call on the same fragment overwrites the earlier value.
 */
package com.k2.workspace.features.caching.overview;

import com.k2.domain.features.caching.overview.CachingOverviewComponent;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.events.EventBus;
import com.k2.workspace.features.common.DateBuilder;

import dagger.MembersInjector;

public final class CachingOverviewFragment_MembersInjector {
  /**
   * The parameter is named overviewComponent, but the value goes into the fragment's field named
   * component.
   */
  public static void injectOverviewComponent(CachingOverviewFragment fragment, CachingOverviewComponent overviewComponent) {
    fragment.component = overviewComponent;
  }

  public static void injectDelayedExecutor(CachingOverviewFragment fragment, DelayedExecutor delayedExecutor) {
    fragment.delayedExecutor = delayedExecutor;
  }

  public static void injectDeviceDetailsManager(CachingOverviewFragment fragment, DeviceDetailsManager deviceDetailsManager) {
    fragment.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectEventBus(CachingOverviewFragment fragment, EventBus eventBus) {
    fragment.eventBus = eventBus;
  }

  public static void injectDateBuilder(CachingOverviewFragment fragment, DateBuilder dateBuilder) {
    fragment.dateBuilder = dateBuilder;
  }
}
