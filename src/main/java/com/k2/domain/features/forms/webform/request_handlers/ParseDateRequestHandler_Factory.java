/*
 * Supplies ParseDateRequestHandler instances that combine a logger, the smart form date parser and
 * network info.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.forms.webform.smart_form.SmartFormDateParser;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.utils.NetworkInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParseDateRequestHandler_Factory implements Factory<ParseDateRequestHandler> {
  public Provider<Logger> logger;

  public Provider<SmartFormDateParser> smartFormDateParser;

  public Provider<NetworkInfo> networkInfo;

  @Override
  public ParseDateRequestHandler get() {
    // Arguments are passed as logger, then parser, then network info, matching the constructor.
    // Every provider is resolved again on each call.
    return new ParseDateRequestHandler(logger.get(), smartFormDateParser.get(), networkInfo.get());
  }
}
