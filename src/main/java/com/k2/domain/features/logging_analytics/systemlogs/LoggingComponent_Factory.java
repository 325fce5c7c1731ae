/*
 * Assembles a LoggingComponent from a suas Store, a LoggingConsumer and a LogFormatter. The three
 * provider fields are public and have no constructor to set them, so all of them must be assigned
 * before get(); otherwise get() throws NullPointerException.
 */
package com.k2.domain.features.logging_analytics.systemlogs;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class LoggingComponent_Factory implements Factory<LoggingComponent> {
  public Provider<Store> storeProvider;

  public Provider<LoggingConsumer> loggingConsumerProvider;

  public Provider<LogFormatter> logFormatterProvider;

  @Override
  public LoggingComponent get() {
    return new LoggingComponent(
        storeProvider.get(), loggingConsumerProvider.get(), logFormatterProvider.get());
  }
}
