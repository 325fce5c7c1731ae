/*
 * Wraps a StringAtm Provider and builds a new WorkspaceBuilder from it on each get().
 */
package com.k2.domain.features.workspace;

import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkspaceBuilder_Factory implements Factory<WorkspaceBuilder> {
  public final Provider<StringAtm> stringAtmProvider;

  public WorkspaceBuilder_Factory(Provider<StringAtm> stringAtmProvider) {
    this.stringAtmProvider = stringAtmProvider;
  }

  @Override
  public WorkspaceBuilder get() {
    // The StringAtm is fetched here rather than at construction, so a lazily bound Provider is not
    // touched until a builder is first needed.
    return new WorkspaceBuilder(stringAtmProvider.get());
  }

  public static WorkspaceBuilder_Factory create(Provider<StringAtm> stringAtmProvider) {
    return new WorkspaceBuilder_Factory(stringAtmProvider);
  }
}
