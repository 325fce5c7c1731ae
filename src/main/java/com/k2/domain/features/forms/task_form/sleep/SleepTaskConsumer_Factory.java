/*
 * Supplies SleepTaskConsumer instances, bringing together the user inbox repository, a background
 * executor, a sync item builder, a sleep date resolver and a logger. The five providers are
 * captured in final fields through the constructor or the static create() method. Nothing is
 * resolved until get() runs. Each get() call fetches all five dependencies again and hands them by
 * position to the consumer's constructor.
 */
package com.k2.domain.features.forms.task_form.sleep;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.SyncItemBuilder;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.user_session.UserInboxRepository;
import com.k2.domain.other.SleepDateResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SleepTaskConsumer_Factory implements Factory<SleepTaskConsumer> {
  public final Provider<UserInboxRepository> userInboxRepositoryProvider;

  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<SyncItemBuilder> syncItemBuilderProvider;

  public final Provider<SleepDateResolver> sleepDateResolverProvider;

  public final Provider<Logger> loggerProvider;

  /**
   * The parameter order here matches create() and the field order. All five provider types differ,
   * so passing two providers in the wrong order fails to compile.
   */
  public SleepTaskConsumer_Factory(
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SyncItemBuilder> syncItemBuilderProvider,
      Provider<SleepDateResolver> sleepDateResolverProvider,
      Provider<Logger> loggerProvider) {
    this.userInboxRepositoryProvider = userInboxRepositoryProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.syncItemBuilderProvider = syncItemBuilderProvider;
    this.sleepDateResolverProvider = sleepDateResolverProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SleepTaskConsumer get() {
    return new SleepTaskConsumer(
        userInboxRepositoryProvider.get(),
        backgroundExecutorProvider.get(),
        syncItemBuilderProvider.get(),
        sleepDateResolverProvider.get(),
        loggerProvider.get());
  }

  /**
   * Static wrapper around the constructor that returns a new factory on every call.
   */
  public static SleepTaskConsumer_Factory create(
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SyncItemBuilder> syncItemBuilderProvider,
      Provider<SleepDateResolver> sleepDateResolverProvider,
      Provider<Logger> loggerProvider) {
    return new SleepTaskConsumer_Factory(
        userInboxRepositoryProvider,
        backgroundExecutorProvider,
        syncItemBuilderProvider,
        sleepDateResolverProvider,
        loggerProvider);
  }
}
