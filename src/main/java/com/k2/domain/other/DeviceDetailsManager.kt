package com.k2.domain.other

/**
 * Device checks exposed as plain booleans; each implementation decides how to detect them.
 */
interface DeviceDetailsManager {
    fun isRooted(): Boolean
    fun isEmulator(): Boolean
    fun isTablet(): Boolean

    fun isDebuggable(): Boolean
}
