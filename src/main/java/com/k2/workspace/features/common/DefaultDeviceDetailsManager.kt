/*
 * Answers orientation and tablet-size questions from the context's current resource configuration,
 * which is read again on each call so rotation shows up. The tablet variants need both a large
 * screen and the matching orientation.
 */
package com.k2.workspace.features.common

import android.content.Context
import android.content.res.Configuration
import com.k2.domain.other.DeviceDetailsManager
import javax.inject.Inject

class DefaultDeviceDetailsManager @Inject constructor(
        val context: Context
): DeviceDetailsManager {
    override fun isPortrait(): Boolean
        = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
    override fun isTabletPortrait(): Boolean
        = isLargeScreen && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
    override fun isLandscape(): Boolean
        = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
    override fun isTabletLandscape(): Boolean
        = isLargeScreen && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Masks screenLayout down to its size bits. LARGE and XLARGE pass because the size constants
     * grow with size, while SMALL and NORMAL fail.
     */
    val isLargeScreen: Boolean
        get() {
            val screenLayout: Int = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

}
