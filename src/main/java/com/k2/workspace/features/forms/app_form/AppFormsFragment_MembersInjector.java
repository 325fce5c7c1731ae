/*
 * Static setters that assign an AppFormsFragment's component, device details manager, event bus
 * and date builder fields, one field per method.
 */
package com.k2.workspace.features.forms.app_form;

import com.k2.domain.features.forms.app_form.AppFormComponent;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.events.EventBus;
import com.k2.workspace.features.common.DateBuilder;

import dagger.MembersInjector;

public final class AppFormsFragment_MembersInjector {
  /**
   * Takes an AppFormComponent and stores it in the fragment's component field, replacing any
   * earlier value.
   */
  public static void injectComponent(AppFormsFragment fragment, AppFormComponent appFormComponent) {
    fragment.component = appFormComponent;
  }

  public static void injectDeviceDetailsManager(AppFormsFragment fragment, DeviceDetailsManager deviceDetailsManager) {
    fragment.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectEventBus(AppFormsFragment fragment, EventBus eventBus) {
    fragment.eventBus = eventBus;
  }

  public static void injectDateBuilder(AppFormsFragment fragment, DateBuilder dateBuilder) {
    fragment.dateBuilder = dateBuilder;
  }
}
