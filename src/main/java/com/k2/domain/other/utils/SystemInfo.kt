package com.k2.domain.other.utils

/**
 * Interface using for android system information.
 */
interface SystemInfo {

    /**
     * Device name: manufacturer and model.
     */
    val deviceName: String

    /**
     * Application build number.
     */
    val buildNumber: Int

    /**
     * Android version (release).
     */
    val androidVersion: String

    /**
     * Application version, ending in the build number.
     */
    val appVersion: String

    /**
     * Several build details are reported, so callers should not assume a single entry.
     */
    val buildDetails: List<String>
}
