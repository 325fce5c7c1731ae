/*
 * Adds equal side margins to a view on tablets, with the size chosen by orientation, and converts
 * dp to pixels. Top and bottom margins keep their old values.
 */
package com.k2.workspace.features.utilities

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.R

/**
 * Uses the system display density and truncates: at density 2.75, 10 dp gives 27 px.
 */
fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}
fun applyMarginsForDevice(deviceDetailsManager: DeviceDetailsManager, view: View?){
    try {
        // Only a tablet gets margins, by its orientation. On a phone, or when the view is null,
        // nothing changes.
        if (deviceDetailsManager.isTabletLandscape()){
            view?.let { applyLandscapeMargins(view) }
        }else if (deviceDetailsManager.isTabletPortrait()){
            view?.let { applyPortraitMargins(view) }
        }
    }catch (ex:Exception){
        // Any failure, such as layout params that are not MarginLayoutParams, is only printed, and
        // the view keeps its margins.
        ex.printStackTrace()
    }
}
fun applyLandscapeMargins(view: View) {
    val standardMarginSize = view.context.resources.getDimension(R.dimen.standard_margin_size_landscape).toInt()

    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.setMargins(standardMarginSize, layoutParams.topMargin, standardMarginSize, layoutParams.bottomMargin)

    // Start and end are set as well, so the margins also hold in right-to-left layouts.
    layoutParams.marginStart = standardMarginSize
    layoutParams.marginEnd = standardMarginSize

    // Assigning the params back makes the view request a new layout.
    view.layoutParams = layoutParams
}
fun applyPortraitMargins(view: View) {
    // Same steps as landscape, but with the portrait dimension.
    val standardMarginSize = view.context.resources.getDimension(R.dimen.standard_margin_size_portrait).toInt()
    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.setMargins(standardMarginSize, layoutParams.topMargin, standardMarginSize, layoutParams.bottomMargin)
    layoutParams.marginStart = standardMarginSize
    layoutParams.marginEnd = standardMarginSize
    view.layoutParams = layoutParams
}
