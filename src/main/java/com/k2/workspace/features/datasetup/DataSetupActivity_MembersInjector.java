/*
 * Static setters that assign a DataSetupActivity's component and device details manager fields.
 * Each writes one field directly, and calling a setter again overwrites the earlier value.
 */
package com.k2.workspace.features.datasetup;

import com.k2.domain.features.datasetup.DataSetupComponent;
import com.k2.domain.other.DeviceDetailsManager;

import dagger.MembersInjector;

public final class DataSetupActivity_MembersInjector {
  public static void injectDataSetupComponent(DataSetupActivity activity, DataSetupComponent component) {
    activity.component = component;
  }

  public static void injectDeviceDetailsManager(DataSetupActivity activity, DeviceDetailsManager manager) {
    activity.deviceDetailsManager = manager;
  }
}
