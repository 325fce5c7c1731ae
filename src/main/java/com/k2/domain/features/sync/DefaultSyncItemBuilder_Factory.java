/*
 * Builds DefaultSyncItemBuilder objects from a sync repository, the user inbox repository, a sync
 * service and the drafts repository. The four providers are set once, through the constructor or
 * create. Each get() asks every provider for a value and passes the results to the builder's
 * constructor in that order. Each call gives a fresh builder, and any sharing of the repositories
 * or service between builders comes from the providers.
 */
package com.k2.domain.features.sync;

import com.k2.domain.features.drafts.DraftsRepository;
import com.k2.domain.features.user_session.UserInboxRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultSyncItemBuilder_Factory implements Factory<DefaultSyncItemBuilder> {
  public final Provider<SyncRepository> syncRepositoryProvider;

  public final Provider<UserInboxRepository> userInboxRepositoryProvider;

  public final Provider<SyncService> syncServiceProvider;

  public final Provider<DraftsRepository> draftsRepositoryProvider;

  public DefaultSyncItemBuilder_Factory(
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<SyncService> syncServiceProvider,
      Provider<DraftsRepository> draftsRepositoryProvider) {
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.userInboxRepositoryProvider = userInboxRepositoryProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.draftsRepositoryProvider = draftsRepositoryProvider;
  }

  /**
   * Argument order follows the DefaultSyncItemBuilder constructor: sync repository, inbox
   * repository, sync service, drafts repository. A change to that constructor needs the matching
   * change in this call, the fields and create.
   */
  @Override
  public DefaultSyncItemBuilder get() {
    return new DefaultSyncItemBuilder(
        syncRepositoryProvider.get(),
        userInboxRepositoryProvider.get(),
        syncServiceProvider.get(),
        draftsRepositoryProvider.get());
  }

  /**
   * Static form of the constructor with the same four providers in the same order; it caches
   * nothing.
   */
  public static DefaultSyncItemBuilder_Factory create(
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UserInboxRepository> userInboxRepositoryProvider,
      Provider<SyncService> syncServiceProvider,
      Provider<DraftsRepository> draftsRepositoryProvider) {
    return new DefaultSyncItemBuilder_Factory(
        syncRepositoryProvider,
        userInboxRepositoryProvider,
        syncServiceProvider,
        draftsRepositoryProvider);
  }
}
