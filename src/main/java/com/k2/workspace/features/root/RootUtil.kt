/*
 * isDeviceRooted runs three checks in order and stops at the first true one, so the process in
 * canRunWhichSu starts only when the build tags and the file checks both come back false.
 */
package com.k2.workspace.features.root

import android.os.Build
import java.io.File

/**
 * Root detection: a test-keys build, a su binary in a known place, or su found by which.
 */
object RootUtil {
    private val suPaths = arrayOf("/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su")

    fun isDeviceRooted(): Boolean =
            Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() } || canRunWhichSu()

    private fun canRunWhichSu(): Boolean {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            // Any output line counts as found; empty output or any failure, such as a missing
            // which binary, gives false.
            process.inputStream.bufferedReader().readLine() != null
        } catch (e: Exception) {
            false
        } finally {
            process?.destroy()
        }
    }
}
