/*
 * Builds a new BarcodeScanningWrapper around the Activity from activityProvider on each get()
 * call; that provider field must be set first.
 */
package com.k2.workspace.features.forms.taskform;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarcodeScanningWrapper_Factory implements Factory<BarcodeScanningWrapper> {

    public Provider<Activity> activityProvider;

    @Override
    public BarcodeScanningWrapper get() {
        return new BarcodeScanningWrapper(activityProvider.get());
    }
}
