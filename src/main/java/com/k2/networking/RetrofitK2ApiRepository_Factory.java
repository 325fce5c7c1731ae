/*
 * Assembles a RetrofitK2ApiRepository from five collaborators: connection builder, request
 * exception extractor, event bus, login service and logger. The five providers are stored once in
 * final fields through the constructor or create(). They are then resolved on every get(), which
 * returns a new repository each time. The ConnectionBuilder comes from whatever provider is passed
 * in, for example one built by ConnectionBuilder_Factory.create.
 */
package com.k2.networking;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.events.EventBus;
import com.k2.networking.error.RequestExceptionExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitK2ApiRepository_Factory implements Factory<RetrofitK2ApiRepository> {
  public final Provider<ConnectionBuilder> connectionBuilderProvider;

  public final Provider<RequestExceptionExtractor> requestExceptionExtractorProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<LoginService> loginServiceProvider;

  public final Provider<Logger> loggerProvider;

  /**
   * Stores the providers without resolving them, so no dependency is created until get() is
   * called.
   */
  public RetrofitK2ApiRepository_Factory(
      Provider<ConnectionBuilder> connectionBuilderProvider,
      Provider<RequestExceptionExtractor> requestExceptionExtractorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<Logger> loggerProvider) {
    this.connectionBuilderProvider = connectionBuilderProvider;
    this.requestExceptionExtractorProvider = requestExceptionExtractorProvider;
    this.eventBusProvider = eventBusProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Forwards to the constructor with the arguments in the same order, so the two entry points stay
   * interchangeable.
   */
  public static RetrofitK2ApiRepository_Factory create(
      Provider<ConnectionBuilder> connectionBuilderProvider,
      Provider<RequestExceptionExtractor> requestExceptionExtractorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<Logger> loggerProvider) {
    return new RetrofitK2ApiRepository_Factory(
        connectionBuilderProvider,
        requestExceptionExtractorProvider,
        eventBusProvider,
        loginServiceProvider,
        loggerProvider);
  }

  @Override
  public RetrofitK2ApiRepository get() {
    // Each provider is asked exactly once per call, in parameter order, and the results build a
    // fresh repository.
    return new RetrofitK2ApiRepository(
        connectionBuilderProvider.get(),
        requestExceptionExtractorProvider.get(),
        eventBusProvider.get(),
        loginServiceProvider.get(),
        loggerProvider.get());
  }
}
