/*
 * Declares a single boolean query, isOnline, for implementations to report connectivity.
 */
package com.k2.domain.other.utils

interface NetworkInfo {
    fun isOnline(): Boolean
}
