/*
 * Caching progress: idle, nothing left, or a form being cached, succeeded or failed.
 */
package com.k2.domain.features.caching.service

sealed class CachingState {
    object None : CachingState()
    object NoMoreFormsToCache : CachingState()
    /**
     * formUrl is mutable, so equality can change after creation.
     */
    data class CacheForm(var formUrl: String) : CachingState()
    data class OnFormCacheSuccess(var formUrl: String) : CachingState()
    data class OnFormCacheError(var formUrl: String, val isFatalError: Boolean) : CachingState()
}
