/*
 * Sealed set of states for the caching status mini view; None is the default and is left
 * unhandled.
 */
package com.k2.domain.features.lifecycle.caching

sealed class CachingStatus {
    data class UpdateCachingStatus(val validCachedForms: Int, val totalFormsToCacheSize: Int) : CachingStatus()
    data class DisplayCacheErrorCount(val cachingErrorsCount: Int) : CachingStatus()
    object HideCachingView : CachingStatus()
    object None : CachingStatus()

}
