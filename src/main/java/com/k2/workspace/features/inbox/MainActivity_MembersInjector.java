/*
 * Static setters that assign each of eleven dependencies to a matching field of a MainActivity,
 * one method per field. Each call overwrites the field with whatever is passed, null included. The
 * methods do not depend on each other, so they may run in any order. The activity's fields must be
 * reachable from this package for the assignments to compile.
 */
package com.k2.workspace.features.inbox;

import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.main.MainComponent;
import com.k2.domain.features.sync.SyncService;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.events.EventBus;
import com.k2.workspace.features.common.DateBuilder;
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler;

import dagger.MembersInjector;

import zendesk.suas.Store;

public final class MainActivity_MembersInjector {
  public static void injectTimeoutLockComponent(MainActivity instance,
      TimeoutLockComponent timeoutLockComponent) {
    instance.timeoutLockComponent = timeoutLockComponent;
  }

  public static void injectLogger(MainActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectMainComponent(MainActivity instance, MainComponent mainComponent) {
    // MainComponent is written to the field called component, so a rename of that field must be
    // mirrored here.
    instance.component = mainComponent;
  }

  public static void injectSyncService(MainActivity instance, SyncService syncService) {
    instance.syncService = syncService;
  }

  public static void injectBackgroundExecutor(MainActivity instance,
      BackgroundExecutor backgroundExecutor) {
    // Each executor has its own field and setter, so supplying one leaves the other untouched.
    instance.backgroundExecutor = backgroundExecutor;
  }

  public static void injectDelayedExecutor(MainActivity instance,
      DelayedExecutor delayedExecutor) {
    instance.delayedExecutor = delayedExecutor;
  }

  public static void injectDeviceDetailsManager(MainActivity instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectEventBus(MainActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectDateBuilder(MainActivity instance, DateBuilder dateBuilder) {
    instance.dateBuilder = dateBuilder;
  }

  public static void injectErrorStateViewHandler(MainActivity instance,
      ErrorStateViewHandler errorStateViewHandler) {
    instance.errorStateViewHandler = errorStateViewHandler;
  }

  public static void injectStore(MainActivity instance, Store store) {
    // Store is the zendesk.suas type, and the reference is stored directly in the activity's store
    // field.
    instance.store = store;
  }
}
