/*
 * Store state slice holding the current status, None until something replaces it.
 */
package com.k2.domain.features.lifecycle.caching

data class CachingStatusBaseState(val cachingStatus: CachingStatus = CachingStatus.None)
