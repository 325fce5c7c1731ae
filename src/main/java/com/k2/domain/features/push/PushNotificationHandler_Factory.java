/*
 * Supplies PushNotificationHandler instances to Dagger. The constructor and the static create only
 * store the providers. get() resolves them left to right, from the K2ApiRepository provider to the
 * UnseenTaskCounter provider, and passes them by position to the PushNotificationHandler
 * constructor.
 */
package com.k2.domain.features.push;

import com.k2.domain.features.inbox.K2ApiRepository;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.sync.SyncRepository;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.user_session.UserInboxRepository;
import zendesk.suas.Store;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PushNotificationHandler from its seven providers, resolved on every get().
 */
public final class PushNotificationHandler_Factory implements Factory<PushNotificationHandler> {
  public final Provider<K2ApiRepository> k2ApiRepositoryProvider;

  public final Provider<UserInboxRepository> userInboxRepositoryProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<BackgroundExecutor> executorProvider;

  /**
   * The Store provider is asked once per get(), so whether handlers share a store depends on how
   * Store is bound.
   */
  public final Provider<Store> storeProvider;

  public final Provider<SyncRepository> syncRepositoryProvider;

  /**
   * UnseenTaskCounter is referenced without an import, so it resolves to a type in this factory's
   * own package.
   */
  public final Provider<UnseenTaskCounter> unseenTaskCounterProvider;

  /**
   * The seven parameter types are distinct, so a misordered argument fails to compile. Nulls are
   * not checked here and would surface as a NullPointerException in get().
   */
  public PushNotificationHandler_Factory(
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<Store> storeProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UnseenTaskCounter> unseenTaskCounterProvider) {
    this.k2ApiRepositoryProvider = k2ApiRepositoryProvider;
    this.userInboxRepositoryProvider = userInboxRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.executorProvider = executorProvider;
    this.storeProvider = storeProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.unseenTaskCounterProvider = unseenTaskCounterProvider;
  }

  @Override
  public PushNotificationHandler get() {
    // If any provider throws, the providers after it are not asked and no handler is built.
    return new PushNotificationHandler(
        k2ApiRepositoryProvider.get(),
        userInboxRepositoryProvider.get(),
        loggerProvider.get(),
        executorProvider.get(),
        storeProvider.get(),
        syncRepositoryProvider.get(),
        unseenTaskCounterProvider.get());
  }

  /**
   * Adds nothing to the constructor, so its parameter list must stay identical to it.
   */
  public static PushNotificationHandler_Factory create(
      Provider<K2ApiRepository> k2ApiRepositoryProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<Logger> loggerProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<Store> storeProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UnseenTaskCounter> unseenTaskCounterProvider) {
    return new PushNotificationHandler_Factory(
        k2ApiRepositoryProvider,
        userInboxRepositoryProvider,
        loggerProvider,
        executorProvider,
        storeProvider,
        syncRepositoryProvider,
        unseenTaskCounterProvider);
  }
}
