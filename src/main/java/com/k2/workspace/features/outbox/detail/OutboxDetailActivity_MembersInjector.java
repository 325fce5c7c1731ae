/*
 * Static setters that write ten dependencies into fields of an OutboxDetailActivity, with each
 * method assigning exactly one field. Alongside the timeout lock, logging and device services also
 * set on other screens, the activity receives a drafts form serializer and a FormSubmitClient, the
 * same client type handed to FormSubmitSyncService. The calls are independent, so order does not
 * matter, and a second call replaces the earlier reference.
 */
package com.k2.workspace.features.outbox.detail;

import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.outbox.detail.OutboxDetailComponent;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.events.EventBus;
import com.k2.domain.other.utils.StringAtm;
import com.k2.workspace.features.common.DateBuilder;
import com.k2.workspace.features.drafts.DraftsFormSerializer;
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler;
import com.k2.workspace.features.outbox.FormSubmitClient;

import dagger.MembersInjector;

public final class OutboxDetailActivity_MembersInjector {
  public static void injectTimeoutLockComponent(OutboxDetailActivity instance,
      TimeoutLockComponent timeoutLockComponent) {
    instance.timeoutLockComponent = timeoutLockComponent;
  }

  public static void injectLogger(OutboxDetailActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectOutboxDetailComponent(OutboxDetailActivity instance,
      OutboxDetailComponent outboxDetailComponent) {
    // Unlike the other activities here, this activity's component field keeps its full name,
    // outboxDetailComponent.
    instance.outboxDetailComponent = outboxDetailComponent;
  }

  public static void injectDeviceDetailsManager(OutboxDetailActivity instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectEventBus(OutboxDetailActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectStringAtm(OutboxDetailActivity instance, StringAtm stringAtm) {
    instance.stringAtm = stringAtm;
  }

  public static void injectDateBuilder(OutboxDetailActivity instance, DateBuilder dateBuilder) {
    // The DateBuilder type is also handed to MainActivity and InboxListFragment, but this setter
    // writes only to the outbox detail activity.
    instance.dateBuilder = dateBuilder;
  }

  public static void injectDraftsFormSerializer(OutboxDetailActivity instance,
      DraftsFormSerializer draftsFormSerializer) {
    instance.draftsFormSerializer = draftsFormSerializer;
  }

  public static void injectErrorStateViewHandler(OutboxDetailActivity instance,
      ErrorStateViewHandler errorStateViewHandler) {
    instance.errorStateViewHandler = errorStateViewHandler;
  }

  public static void injectFormSubmitClient(OutboxDetailActivity instance,
      FormSubmitClient formSubmitClient) {
    // FormSubmitClient lives in the outbox package one level up, which is why it is imported here.
    instance.formSubmitClient = formSubmitClient;
  }
}
