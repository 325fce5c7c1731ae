/*
 * Static setters that write each dependency straight into one field of an InboxListFragment, one
 * method per field. The fragment's fields must be visible from this package. Nothing here orders
 * the calls or checks for null, and each method just assigns its argument, replacing any earlier
 * value.
 */
package com.k2.workspace.features.inbox;

import com.k2.domain.features.inbox.InboxComponent;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.dates.DateParser;
import com.k2.workspace.features.common.DateBuilder;

import dagger.MembersInjector;

public final class InboxListFragment_MembersInjector {
  public static void injectInboxComponent(InboxListFragment instance,
      InboxComponent inboxComponent) {
    // The InboxComponent lands in the field named component, not inboxComponent, so renaming that
    // field means changing this line too.
    instance.component = inboxComponent;
  }

  public static void injectDeviceDetailsManager(InboxListFragment instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectEventBus(InboxListFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectDateParser(InboxListFragment instance, DateParser dateParser) {
    instance.dateParser = dateParser;
  }

  public static void injectDateBuilder(InboxListFragment instance, DateBuilder dateBuilder) {
    instance.dateBuilder = dateBuilder;
  }
}
