/*
 * Two static setters that give a FormSubmitSyncService its logger and its FormSubmitClient. The
 * client goes into the field named client, not formSubmitClient.
 */
package com.k2.workspace.features.outbox;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.MembersInjector;

public final class FormSubmitSyncService_MembersInjector {
  public static void injectLogger(FormSubmitSyncService instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectFormSubmitClient(FormSubmitSyncService instance,
      FormSubmitClient formSubmitClient) {
    instance.client = formSubmitClient;
  }
}
