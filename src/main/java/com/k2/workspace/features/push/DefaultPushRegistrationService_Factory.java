/*
 * Builds DefaultPushRegistrationService objects from seven providers. The constructor, or the
 * equivalent static create, only stores the providers. Each get call then pulls one value from
 * every provider and passes them all to a new service, so two calls yield two distinct service
 * objects.
 */
package com.k2.workspace.features.push;

import android.content.Context;

import com.k2.domain.features.auth.LoginService;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.push.PushRepository;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.other.events.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultPushRegistrationService_Factory implements Factory<DefaultPushRegistrationService> {
  /**
   * The provider fields are public and final, so they can be read from outside but are fixed once
   * the factory is built.
   */
  public final Provider<PushRepository> pushRepositoryProvider;

  public final Provider<Context> contextProvider;

  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<LoginService> loginServiceProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<PushDeRegistrationHandler> pushDeRegistrationHandlerProvider;

  public DefaultPushRegistrationService_Factory(Provider<PushRepository> pushRepositoryProvider,
      Provider<Context> contextProvider, Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<LoginService> loginServiceProvider, Provider<Logger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<PushDeRegistrationHandler> pushDeRegistrationHandlerProvider) {
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.contextProvider = contextProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.loggerProvider = loggerProvider;
    this.eventBusProvider = eventBusProvider;
    this.pushDeRegistrationHandlerProvider = pushDeRegistrationHandlerProvider;
  }

  @Override
  public DefaultPushRegistrationService get() {
    // Arguments go in the service constructor's parameter order: repository, context, background
    // executor, login service, logger, event bus, deregistration handler. The seven types all
    // differ, so a reordering that breaks this match fails to compile rather than passing the
    // wrong value.
    return new DefaultPushRegistrationService(pushRepositoryProvider.get(), contextProvider.get(),
        backgroundExecutorProvider.get(), loginServiceProvider.get(), loggerProvider.get(), eventBusProvider.get(), pushDeRegistrationHandlerProvider.get());
  }

  /**
   * This is a static alternative to the constructor, taking the same parameters in the same order
   * and doing no extra work.
   */
  public static DefaultPushRegistrationService_Factory create(
      Provider<PushRepository> pushRepositoryProvider, Provider<Context> contextProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<LoginService> loginServiceProvider, Provider<Logger> loggerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<PushDeRegistrationHandler> pushDeRegistrationHandlerProvider) {
    return new DefaultPushRegistrationService_Factory(pushRepositoryProvider, contextProvider, backgroundExecutorProvider, loginServiceProvider, loggerProvider, eventBusProvider, pushDeRegistrationHandlerProvider);
  }
}
