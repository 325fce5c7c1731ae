/*
 * Supplies WorkspaceDraftNameManager instances by combining a DraftsRepository and a StringAtm
 * fetched from their providers on every get() call. Both provider fields must be assigned
 * beforehand.
 */
package com.k2.domain.features.drafts;

import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkspaceDraftNameManager_Factory implements Factory<WorkspaceDraftNameManager> {
  public Provider<DraftsRepository> draftsRepository;

  public Provider<StringAtm> stringAtm;

  @Override
  public WorkspaceDraftNameManager get() {
    return new WorkspaceDraftNameManager(draftsRepository.get(), stringAtm.get());
  }
}
