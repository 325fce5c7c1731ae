/*
 * Static setters that write a timeout lock component, a delayed executor and an error-state view
 * handler into a CachingOverviewActivity's fields. Each method sets one field by direct assignment
 * with no null check, so the caller decides the order and what values land.
 */
package com.k2.workspace.features.caching.overview;

import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler;

import dagger.MembersInjector;

public final class CachingOverviewActivity_MembersInjector {
  public static void injectTimeoutLockComponent(CachingOverviewActivity activity, TimeoutLockComponent component) {
    activity.timeoutLockComponent = component;
  }

  public static void injectDelayedExecutor(CachingOverviewActivity activity, DelayedExecutor executor) {
    activity.delayedExecutor = executor;
  }

  public static void injectErrorStateViewHandler(CachingOverviewActivity activity, ErrorStateViewHandler handler) {
    activity.errorStateViewHandler = handler;
  }
}
