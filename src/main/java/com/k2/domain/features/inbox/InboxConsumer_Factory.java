/*
 * Supplies InboxConsumer instances by holding seven providers for the API repository, the inbox
 * repository, logging, the two executors, sync and form info. The constructor and create only
 * store the providers. get resolves every provider on each call and hands the values to the
 * InboxConsumer constructor. K2ApiRepository has no import, so it is resolved from this same
 * package. Sharing of the underlying objects between consumers follows the providers' bindings,
 * not this class.
 */
package com.k2.domain.features.inbox;

import com.k2.domain.features.forms.form_info.FormInfoManager;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.SyncRepository;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.features.user_session.UserInboxRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxConsumer_Factory implements Factory<InboxConsumer> {
  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  public final Provider<UserInboxRepository> userInboxRepositoryProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<FormInfoManager> formInfoManagerProvider;

  public final Provider<DelayedExecutor> delayedExecutorProvider;

  /**
   * Stores the seven providers in the order the InboxConsumer constructor expects them, with no
   * provider called yet.
   */
  public InboxConsumer_Factory(
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<FormInfoManager> formInfoManagerProvider,
      Provider<DelayedExecutor> delayedExecutorProvider) {
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.userInboxRepositoryProvider = userInboxRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.formInfoManagerProvider = formInfoManagerProvider;
    this.delayedExecutorProvider = delayedExecutorProvider;
  }

  /**
   * Builds a new InboxConsumer per call, asking the providers in order from the API repository to
   * the delayed executor. A provider that throws ends the call before the consumer is created, and
   * the providers after it are never asked.
   */
  @Override
  public InboxConsumer get() {
    return new InboxConsumer(
        k2ApiRepositoryProvider.get(),
        userInboxRepositoryProvider.get(),
        loggerProvider.get(),
        backgroundExecutorProvider.get(),
        syncRepositoryProvider.get(),
        formInfoManagerProvider.get(),
        delayedExecutorProvider.get());
  }

  /**
   * Same effect as the constructor, returning a fresh factory each time with the given providers.
   */
  public static InboxConsumer_Factory create(
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<FormInfoManager> formInfoManagerProvider,
      Provider<DelayedExecutor> delayedExecutorProvider) {
    return new InboxConsumer_Factory(
        k2ApiRepositoryProvider,
        userInboxRepositoryProvider,
        loggerProvider,
        backgroundExecutorProvider,
        syncRepositoryProvider,
        formInfoManagerProvider,
        delayedExecutorProvider);
  }
}
