/*
 * Builds a SmartFormDateParser on each get call, passing it the Logger taken from the logger
 * provider, which must be assigned before get runs.
 */
package com.k2.domain.features.forms.webform.smart_form;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartFormDateParser_Factory implements Factory<SmartFormDateParser> {
  public Provider<Logger> logger;

  @Override
  public SmartFormDateParser get() {
    return new SmartFormDateParser(logger.get());
  }
}
