/*
 * Supplies TaskFormActionedRequestHandler instances whose only dependency is a logger, read from
 * the public provider field each time get() is called.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskFormActionedRequestHandler_Factory implements Factory<TaskFormActionedRequestHandler> {
  public Provider<Logger> logger;

  @Override
  public TaskFormActionedRequestHandler get() {
    return new TaskFormActionedRequestHandler(logger.get());
  }
}
