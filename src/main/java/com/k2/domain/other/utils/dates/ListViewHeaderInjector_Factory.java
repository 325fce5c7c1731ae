/*
 * Constructs ListViewHeaderInjector objects from DateParser, StringAtm and Logger Providers kept
 * in final fields. All three are resolved in that order on each get() and passed to the injector's
 * constructor.
 */
package com.k2.domain.other.utils.dates;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListViewHeaderInjector_Factory implements Factory<ListViewHeaderInjector> {
  /**
   * DateParser_Factory implements Factory<DateParser> and can fill this slot, in which case each
   * injector gets its own new DateParser.
   */
  public final Provider<DateParser> dateParserProvider;

  public final Provider<StringAtm> stringAtmProvider;

  public final Provider<Logger> loggerProvider;

  public ListViewHeaderInjector_Factory(Provider<DateParser> dateParserProvider,
      Provider<StringAtm> stringAtmProvider, Provider<Logger> loggerProvider) {
    this.dateParserProvider = dateParserProvider;
    this.stringAtmProvider = stringAtmProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ListViewHeaderInjector get() {
    return new ListViewHeaderInjector(dateParserProvider.get(), stringAtmProvider.get(), loggerProvider.get());
  }

  public static ListViewHeaderInjector_Factory create(Provider<DateParser> dateParserProvider,
      Provider<StringAtm> stringAtmProvider, Provider<Logger> loggerProvider) {
    return new ListViewHeaderInjector_Factory(dateParserProvider, stringAtmProvider, loggerProvider);
  }
}
