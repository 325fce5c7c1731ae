/*
 * Static setters that fill a TaskFormActivity's dependencies: the form component, the action
 * dialog component and the dialog itself, the timeout lock component, a logger, a device details
 * manager, an event bus, a StringAtm, a date builder and an error-state view handler. Each method
 * writes exactly one field by plain assignment, with no null check and no shared state. They can
 * run in any order, and a repeat call overwrites the earlier value.
 */
package com.k2.workspace.features.forms.taskform;

import com.k2.domain.features.forms.task_form.TaskFormComponent;
import com.k2.domain.features.forms.task_form.actions.TaskFormActionDialogComponent;
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.StringAtm;
import com.k2.workspace.features.common.DateBuilder;
import com.k2.workspace.features.forms.taskform.actions.DefaultTaskFormActionDialog;
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler;

import dagger.MembersInjector;

public final class TaskFormActivity_MembersInjector {
  public static void injectComponent(TaskFormActivity activity, TaskFormComponent component) {
    activity.component = component;
  }

  /**
   * This value goes to taskFormActionDialogComponent, a separate field from the component that
   * injectComponent sets.
   */
  public static void injectActionDialogComponent(TaskFormActivity activity, TaskFormActionDialogComponent component) {
    activity.taskFormActionDialogComponent = component;
  }

  public static void injectTimeoutLockComponent(TaskFormActivity activity, TimeoutLockComponent component) {
    activity.timeoutLockComponent = component;
  }

  public static void injectLogger(TaskFormActivity activity, Logger logger) {
    activity.logger = logger;
  }

  public static void injectDeviceDetailsManager(TaskFormActivity activity, DeviceDetailsManager manager) {
    activity.deviceDetailsManager = manager;
  }

  public static void injectEventBus(TaskFormActivity activity, EventBus bus) {
    activity.eventBus = bus;
  }

  public static void injectStringAtm(TaskFormActivity activity, StringAtm atm) {
    activity.stringAtm = atm;
  }

  public static void injectDateBuilder(TaskFormActivity activity, DateBuilder builder) {
    activity.dateBuilder = builder;
  }

  /**
   * Stores the concrete DefaultTaskFormActionDialog in taskFormActionDialog, separate from the
   * dialog component set by injectActionDialogComponent.
   */
  public static void injectActionDialog(TaskFormActivity activity, DefaultTaskFormActionDialog dialog) {
    activity.taskFormActionDialog = dialog;
  }

  public static void injectErrorStateViewHandler(TaskFormActivity activity, ErrorStateViewHandler handler) {
    activity.errorStateViewHandler = handler;
  }
}
