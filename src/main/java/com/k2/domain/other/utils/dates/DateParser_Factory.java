/*
 * Creates a new DateParser on each get() with no inputs; create() just returns the shared static
 * INSTANCE.
 */
package com.k2.domain.other.utils.dates;

import dagger.internal.Factory;

public final class DateParser_Factory implements Factory<DateParser> {
  public static final DateParser_Factory INSTANCE = new DateParser_Factory();

  @Override
  public DateParser get() {
    return new DateParser();
  }

  public static DateParser_Factory create() {
    return INSTANCE;
  }
}
