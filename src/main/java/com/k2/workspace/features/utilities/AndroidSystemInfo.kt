/*
 * Supplies the domain's SystemInfo values from the running device's android.os.Build fields,
 * through a no-argument injectable constructor. The device name, Android release and build list
 * are read from Build on each access. The app version and build number are fixed literals.
 */
package com.k2.workspace.features.utilities

import android.os.Build
import com.k2.domain.other.utils.SystemInfo
import javax.inject.Inject

class AndroidSystemInfo @Inject constructor() : SystemInfo {
    override val deviceName: String
        get() = Build.MANUFACTURER + ' ' + Build.MODEL
    /**
     * Its last segment, 737, is the same number that buildNumber returns, but the two are separate
     * literals.
     */
    override val appVersion = "2.2.42.737"
    override val buildNumber: Int
        get() = 737
    override val androidVersion: String
        get() = Build.VERSION.RELEASE
    /**
     * Each entry is a "NAME : value" string built afresh on every read; the UNKNOWN entry holds
     * literal text instead of a Build field.
     */
    override val buildDetails: List<String>
        get() = listOf(
            "VERSION.RELEASE : " + Build.VERSION.RELEASE,
            "VERSION.INCREMENTAL : " + Build.VERSION.INCREMENTAL,
            "VERSION.SDK.NUMBER : " + Build.VERSION.SDK_INT,
            "BOARD : " + Build.BOARD,
            "BOOTLOADER : " + Build.BOOTLOADER,
            "BRAND : " + Build.BRAND,
            "CPU_ABI : " + Build.CPU_ABI,
            "CPU_ABI2 : " + Build.CPU_ABI2,
            "DISPLAY : " + Build.DISPLAY,
            "FINGERPRINT : " + Build.FINGERPRINT,
            "HARDWARE : " + Build.HARDWARE,
            "HOST : " + Build.HOST,
            "ID : " + Build.ID,
            "MANUFACTURER : " + Build.MANUFACTURER,
            "MODEL : " + Build.MODEL,
            "PRODUCT : " + Build.PRODUCT,
            "SERIAL : " + Build.SERIAL,
            "TAGS : " + Build.TAGS,
            "TIME : " + Build.TIME,
            "TYPE : " + Build.TYPE,
            "UNKNOWN : " + "unknown",
            "USER : " + Build.USER
        )
}
