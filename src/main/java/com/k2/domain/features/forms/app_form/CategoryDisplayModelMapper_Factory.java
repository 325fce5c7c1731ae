/*
 * Supplies CategoryDisplayModelMapper instances from three providers: strings, app form status and
 * cache info.
 */
package com.k2.domain.features.forms.app_form;

import com.k2.domain.features.caching.CacheInfoRepository;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryDisplayModelMapper_Factory implements Factory<CategoryDisplayModelMapper> {
  public Provider<StringAtm> stringAtm;

  public Provider<AppFormStatusRepository> appFormStatusRepository;

  public Provider<CacheInfoRepository> cacheInfoRepository;

  @Override
  public CategoryDisplayModelMapper get() {
    // Each call asks all three providers again, so whether mappers share dependencies depends on
    // how those providers are scoped. An unset field causes NullPointerException here.
    return new CategoryDisplayModelMapper(stringAtm.get(), appFormStatusRepository.get(), cacheInfoRepository.get());
  }
}
