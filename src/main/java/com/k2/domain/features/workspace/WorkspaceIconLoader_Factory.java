/*
 * Builds a WorkspaceIconLoader from the IconRepository supplied by its iconRepositoryProvider
 * field, read on each get() call, so the field must be set first.
 */
package com.k2.domain.features.workspace;

import com.k2.domain.features.user_session.IconRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkspaceIconLoader_Factory implements Factory<WorkspaceIconLoader> {
  public Provider<IconRepository> iconRepositoryProvider;

  @Override
  public WorkspaceIconLoader get() {
    return new WorkspaceIconLoader(iconRepositoryProvider.get());
  }
}
