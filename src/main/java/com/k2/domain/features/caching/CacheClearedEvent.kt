package com.k2.domain.features.caching

/**
 * Event signalling that the cache has been cleared.
 */
object CacheClearedEvent
