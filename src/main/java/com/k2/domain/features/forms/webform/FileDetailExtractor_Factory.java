/*
 * Supplies FileDetailExtractor instances through a no-argument constructor, so no providers are
 * needed. Each get() call returns a new extractor.
 */
package com.k2.domain.features.forms.webform;

import dagger.internal.Factory;

public final class FileDetailExtractor_Factory implements Factory<FileDetailExtractor> {
  static {
    new FileDetailExtractor_Factory();
  }

  @Override
  public FileDetailExtractor get() {
    return new FileDetailExtractor();
  }
}
