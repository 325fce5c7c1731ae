/*
 * Builds a DataSetupConsumer from four injected providers, pulling each dependency only when get()
 * runs.
 */
package com.k2.domain.features.datasetup;

import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.other.SignOutDataService;
import com.k2.domain.other.utils.StringAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSetupConsumer_Factory implements Factory<DataSetupConsumer> {
  public Provider<StartupDataFetcher> startupDataFetcher;

  public Provider<StringAtm> stringAtm;

  public Provider<SignOutDataService> signOutDataService;

  public Provider<DelayedExecutor> delayedExecutor;

  @Override
  public DataSetupConsumer get() {
    // The fields are read at call time, so all four must be set first or this throws
    // NullPointerException. The arguments follow the constructor's parameter order.
    return new DataSetupConsumer(startupDataFetcher.get(), stringAtm.get(), signOutDataService.get(), delayedExecutor.get());
  }
}
