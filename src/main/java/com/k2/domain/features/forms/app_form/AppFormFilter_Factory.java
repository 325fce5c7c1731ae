/*
 * Supplies AppFormFilter instances built around a single StringAtm provider that is fixed at
 * construction.
 */
package com.k2.domain.features.forms.app_form;

import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppFormFilter_Factory implements Factory<AppFormFilter> {
  public final Provider<StringAtm> stringAtmProvider;

  public AppFormFilter_Factory(Provider<StringAtm> stringAtmProvider) {
    this.stringAtmProvider = stringAtmProvider;
  }

  /**
   * Static entry point equivalent to the constructor. Each call returns a distinct factory
   * wrapping the given provider.
   */
  public static AppFormFilter_Factory create(Provider<StringAtm> stringAtmProvider) {
    return new AppFormFilter_Factory(stringAtmProvider);
  }

  @Override
  public AppFormFilter get() {
    return new AppFormFilter(stringAtmProvider.get());
  }
}
