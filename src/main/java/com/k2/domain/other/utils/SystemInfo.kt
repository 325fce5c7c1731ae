package com.k2.domain.other.utils

/**
 * Interface using for android system information.
 */
interface SystemInfo {

    /**
     * Application Version.
     */
    val appVersion: String

    /**
     * Android SDK Version (API Level).
     */
    val sdkVersion: Int

    /**
     * Android Device Manufacturer.
     */
    val manufacturer: String

    /**
     * Android Device Model.
     */
    val deviceModel: String

    /**
     * Several languages may be reported, so callers should not assume a single entry.
     */
    val languages: List<String>
}
