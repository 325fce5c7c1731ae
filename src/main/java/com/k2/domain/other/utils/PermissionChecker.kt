package com.k2.domain.other.utils

interface PermissionChecker {

    /**
     * Check whether app has a permission.
     * @return true/false permission status.
     */
    fun hasPermission(): Boolean

    fun shouldShowRationale(): Boolean

    /**
     * Request permission from user.
     * @param callback callback
     */
    fun requestPermission(callback: (PermissionResult) -> Unit)

    /**
     * Outcome passed to the requestPermission callback: either granted or not granted.
     */
    sealed class PermissionResult {
        object HasPermission: PermissionResult()
        object NoPermission: PermissionResult()
    }
}
