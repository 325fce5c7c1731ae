/*
 * Produces a BarcodeScanner by passing a BarcodeScanningWrapper from wrapperProvider to
 * ActivityModule.provideBarcodeScanner and rejecting a null result. Both module and
 * wrapperProvider are public fields that must be set before get().
 */
package com.k2.workspace.injection;

import com.k2.domain.other.utils.BarcodeScanner;
import com.k2.workspace.features.forms.taskform.BarcodeScanningWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideBarcodeScannerFactory implements Factory<BarcodeScanner> {
  public ActivityModule module;

  public Provider<BarcodeScanningWrapper> wrapperProvider;

  @Override
  public BarcodeScanner get() {
    // A wrapper is requested from the provider on every call rather than held.
    return provideBarcodeScanner(module, wrapperProvider.get());
  }

  public static BarcodeScanner provideBarcodeScanner(ActivityModule instance,
                                                     BarcodeScanningWrapper wrapper) {
    // For example, if the module returns null, this throws NullPointerException with the given
    // message instead of returning null.
    return Preconditions.checkNotNull(
        instance.provideBarcodeScanner(wrapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
