/*
 * Supplies JavascriptExecutor instances through its no-argument constructor. Each get() call
 * returns a new executor.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import dagger.internal.Factory;

public final class JavascriptExecutor_Factory implements Factory<JavascriptExecutor> {
  static {
    new JavascriptExecutor_Factory();
  }

  @Override
  public JavascriptExecutor get() {
    return new JavascriptExecutor();
  }
}
