/*
 * Adapts the domain barcode-scanner interface to a material barcode scanner: each scan call builds
 * and starts a scanner on the injected activity and passes every decoded raw value to the caller's
 * callback.
 */
package com.k2.workspace.features.forms.taskform

import android.app.Activity
import com.k2.domain.other.utils.BarcodeScanner
import com.k2.workspace.R
import com.k2.workspace.features.barcode.MaterialBarcodeScanner
import com.k2.workspace.features.barcode.MaterialBarcodeScannerBuilder
import javax.inject.Inject

class BarcodeScanningWrapper @Inject constructor(private val activity: Activity?) : BarcodeScanner {

    var scanner: MaterialBarcodeScanner? = null

    override fun scan(result: (String) -> Unit) {
        // Stops any scanner left from an earlier call before a new one is built, so two are never
        // started together by this wrapper.
        scanner?.builder?.stop()

        if (activity == null) return

        val builder = MaterialBarcodeScannerBuilder().apply {
            setActivity(activity)
            setAutoFocus(true)
            setBeepEnabled()
            setPromptText("Scanning...")
            setCenterOverlay()
            setOnResultListener { barcode -> result(barcode.rawValue) }
            setOverlayDrawables(R.drawable.material_barcode_square_512, R.drawable.material_barcode_square_512_green)
        }

        scanner = builder.build()
        scanner?.start()
    }
}
