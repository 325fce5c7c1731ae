package com.k2.domain.other

/**
 * Screen orientation checks; the isTablet… ones also require a large (tablet-sized) screen.
 */
interface DeviceDetailsManager {
    fun isPortrait(): Boolean
    fun isTabletPortrait(): Boolean
    fun isLandscape(): Boolean

    fun isTabletLandscape(): Boolean
}
