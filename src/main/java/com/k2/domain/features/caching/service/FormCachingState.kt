/*
 * Holds the latest caching step; withCachingState builds a new instance instead of mutating this
 * one.
 */
package com.k2.domain.features.caching.service

data class FormCachingState(
        val cachingState: CachingState = CachingState.None) {

    fun withCachingState(cachingState: CachingState): FormCachingState {
        return FormCachingState(
                cachingState)
    }
}
