/*
 * Supplies BarcodeRequestHandler instances that combine a barcode scanner, a logger, a
 * JavascriptExecutor and a delayed executor.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.other.utils.BarcodeScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarcodeRequestHandler_Factory implements Factory<BarcodeRequestHandler> {
  public Provider<BarcodeScanner> barcodeScanner;

  public Provider<Logger> logger;

  public Provider<JavascriptExecutor> javascriptExecutor;

  public Provider<DelayedExecutor> delayedExecutor;

  @Override
  public BarcodeRequestHandler get() {
    // All four public provider fields must be assigned before this runs. The arguments are passed
    // in the constructor's order.
    return new BarcodeRequestHandler(barcodeScanner.get(), logger.get(), javascriptExecutor.get(), delayedExecutor.get());
  }
}
