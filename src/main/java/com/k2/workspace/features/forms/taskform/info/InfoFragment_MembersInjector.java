package com.k2.workspace.features.forms.taskform.info;

import com.k2.domain.features.forms.task_form.info.TaskInfoComponent;
import com.k2.domain.other.events.EventBus;

/**
 * Each static method assigns one fragment field directly.
 */
public final class InfoFragment_MembersInjector {
  public static void injectComponent(InfoFragment instance, TaskInfoComponent component) {
    instance.component = component;
  }

  public static void injectEventBus(InfoFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
