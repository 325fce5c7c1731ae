/*
 * Creates a RequestExceptionExtractor from a logger, a StringAtm, network info and a
 * ServerResponseParser. The providers are set once by the constructor or create() and resolved on
 * every get(). Several networking factories depend on a RequestExceptionExtractor provider, so
 * this factory feeds into them.
 */
package com.k2.networking.error;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.utils.NetworkInfo;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestExceptionExtractor_Factory implements Factory<RequestExceptionExtractor> {
  public final Provider<Logger> loggerProvider;

  public final Provider<StringAtm> stringAtmProvider;

  public final Provider<NetworkInfo> networkInfoProvider;

  /**
   * If this is wired to ServerResponseParser_Factory, each extractor gets its own new parser,
   * because that factory's get() never reuses one.
   */
  public final Provider<ServerResponseParser> serverResponseParserProvider;

  public RequestExceptionExtractor_Factory(
      Provider<Logger> loggerProvider,
      Provider<StringAtm> stringAtmProvider,
      Provider<NetworkInfo> networkInfoProvider,
      Provider<ServerResponseParser> serverResponseParserProvider) {
    this.loggerProvider = loggerProvider;
    this.stringAtmProvider = stringAtmProvider;
    this.networkInfoProvider = networkInfoProvider;
    this.serverResponseParserProvider = serverResponseParserProvider;
  }

  public static RequestExceptionExtractor_Factory create(
      Provider<Logger> loggerProvider,
      Provider<StringAtm> stringAtmProvider,
      Provider<NetworkInfo> networkInfoProvider,
      Provider<ServerResponseParser> serverResponseParserProvider) {
    return new RequestExceptionExtractor_Factory(
        loggerProvider, stringAtmProvider, networkInfoProvider, serverResponseParserProvider);
  }

  @Override
  public RequestExceptionExtractor get() {
    // Argument order mirrors the extractor constructor; all four providers are invoked on every
    // call.
    return new RequestExceptionExtractor(
        loggerProvider.get(),
        stringAtmProvider.get(),
        networkInfoProvider.get(),
        serverResponseParserProvider.get());
  }
}
