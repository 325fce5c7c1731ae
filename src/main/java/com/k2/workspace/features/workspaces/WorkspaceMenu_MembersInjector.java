/*
 * Copies five dependencies into a WorkspaceMenu's fields, one static setter per dependency, with
 * each setter writing straight into the given instance. The setters are independent of each other,
 * so they can run in any order. Calling a setter a second time replaces the earlier value. Because
 * they write the fields directly, those fields cannot be private in WorkspaceMenu.
 */
package com.k2.workspace.features.workspaces;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.workspace.IconLoader;
import com.k2.domain.features.workspace.WorkspaceComponent;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.events.EventBus;

import dagger.MembersInjector;

public final class WorkspaceMenu_MembersInjector implements MembersInjector<WorkspaceMenu> {
  @Override
  public void injectMembers(WorkspaceMenu instance) {
    // Fields are assigned through the static inject methods below.
  }

  /**
   * Overwrites the logger field with no null check, so passing null leaves the menu without a
   * logger.
   */
  public static void injectLogger(WorkspaceMenu instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * The IconLoader lands in the field named workspaceIconLoader, so code reading the loader on
   * WorkspaceMenu must use that field name.
   */
  public static void injectIconLoader(WorkspaceMenu instance, IconLoader iconLoader) {
    instance.workspaceIconLoader = iconLoader;
  }

  public static void injectWorkspaceComponent(WorkspaceMenu instance,
                                              WorkspaceComponent workspaceComponent) {
    instance.workspaceComponent = workspaceComponent;
  }

  public static void injectKeyValueStore(WorkspaceMenu instance,
                                         KeyValueStore keyValueStore) {
    instance.keyValueStore = keyValueStore;
  }

  public static void injectEventBus(WorkspaceMenu instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
