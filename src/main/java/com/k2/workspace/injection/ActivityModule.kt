/*
 * Supplies a nullable Activity and binds the BarcodeScanner interface to BarcodeScanningWrapper
 * for any component that installs this module.
 */
package com.k2.workspace.injection

import android.app.Activity

import com.k2.domain.other.utils.BarcodeScanner
import com.k2.workspace.features.forms.taskform.BarcodeScanningWrapper

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity?) {
    @Provides
    fun provideActivity(): Activity? = activity

    @Provides
    fun provideBarcodeScanner(barcodeScanningWrapper: BarcodeScanningWrapper): BarcodeScanner = barcodeScanningWrapper
}
