/*
 * Dagger factory that builds PaperDraftsRepository from a DraftsDataRepository provider. Because
 * of that provider, create() makes a new factory each time rather than returning a shared
 * instance.
 */
package com.k2.data;

import com.k2.domain.features.drafts.DraftsDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaperDraftsRepository_Factory implements Factory<PaperDraftsRepository> {
  public final Provider<DraftsDataRepository> draftsDataRepositoryProvider;

  public PaperDraftsRepository_Factory(
      Provider<DraftsDataRepository> draftsDataRepositoryProvider) {
    this.draftsDataRepositoryProvider = draftsDataRepositoryProvider;
  }

  public static PaperDraftsRepository_Factory create(
      Provider<DraftsDataRepository> draftsDataRepositoryProvider) {
    return new PaperDraftsRepository_Factory(draftsDataRepositoryProvider);
  }

  @Override
  public PaperDraftsRepository get() {
    // The provider is asked again on every get(), so whether repositories share one
    // DraftsDataRepository depends on that provider.
    return new PaperDraftsRepository(draftsDataRepositoryProvider.get());
  }
}
