/*
 * Static setters that write seven dependencies into fields of a LoggingActivity, one per method,
 * with no checks and no required order. Repeating a call simply replaces the stored reference.
 */
package com.k2.workspace.features.logging_analytics;

import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.logging_analytics.systemlogs.LoggingComponent;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.utils.StringAtm;
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler;

import dagger.MembersInjector;

public final class LoggingActivity_MembersInjector {
  public static void injectTimeoutLockComponent(LoggingActivity instance,
      TimeoutLockComponent timeoutLockComponent) {
    // The same TimeoutLockComponent setter shape appears for MainActivity and
    // OutboxDetailActivity, and each writes only to its own activity.
    instance.timeoutLockComponent = timeoutLockComponent;
  }

  public static void injectLogger(LoggingActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectLoggingComponent(LoggingActivity instance,
      LoggingComponent loggingComponent) {
    // The LoggingComponent is stored in the field named component, so the field name rather than
    // the type ties this method to the activity.
    instance.component = loggingComponent;
  }

  public static void injectDelayedExecutor(LoggingActivity instance,
      DelayedExecutor delayedExecutor) {
    instance.delayedExecutor = delayedExecutor;
  }

  public static void injectDeviceDetailsManager(LoggingActivity instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectStringAtm(LoggingActivity instance, StringAtm stringAtm) {
    instance.stringAtm = stringAtm;
  }

  public static void injectErrorStateViewHandler(LoggingActivity instance,
      ErrorStateViewHandler errorStateViewHandler) {
    instance.errorStateViewHandler = errorStateViewHandler;
  }
}
