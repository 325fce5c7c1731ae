/*
 * Snapshot of the caching overview screen; defaults mean no items, no query, the All filter and
 * both flags off.
 */
package com.k2.domain.features.caching.overview

data class CachingOverviewState(
    val cachedData: List<CachingOverviewItem>? = null,
    val searchQuery: String? = null,
    val filterState: CachingOverviewFilters = CachingOverviewFilters.All,
    val clearCacheMessageShown: Boolean = false,
    val searchIsOpen: Boolean = false
)
