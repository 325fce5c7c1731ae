/*
 * Supplies FormNameExtractor instances with no dependencies. create() always returns the single
 * shared factory held in INSTANCE, while get() builds a new extractor each time.
 */
package com.k2.domain.features.forms.webform;

import dagger.internal.Factory;

public final class FormNameExtractor_Factory implements Factory<FormNameExtractor> {
  public static final FormNameExtractor_Factory INSTANCE = new FormNameExtractor_Factory();

  public static FormNameExtractor_Factory create() {
    return INSTANCE;
  }

  @Override
  public FormNameExtractor get() {
    return new FormNameExtractor();
  }
}
